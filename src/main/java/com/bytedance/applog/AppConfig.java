/*
 * Immutable application settings assembled through the nested Builder. Each Builder setter stores
 * one value and returns the same builder so calls can be chained, and build() hands the builder to
 * the private constructor, which copies every field across. of(int) skips the builder and
 * delegates creation to ConfigFactory.
 */
package com.bytedance.applog;

import com.bytedance.applog.util.ConfigFactory;
import com.bytedance.bdinstall.InstallConfig;

public class AppConfig {
    private final String[] includes;
    private final String[] excludes;
    private final String appName;
    private final String appKey;
    private final String appSecret;
    private final InstallConfig installConfig;
    private final String channel;

    /**
     * Construction is entirely delegated to ConfigFactory.create, so the returned values depend on
     * that factory and not on this class.
     */
    public static AppConfig of(int appId) {
        return ConfigFactory.create(appId);
    }

    public String getAppName() {
        return appName;
    }

    public InstallConfig getInstallConfig() {
        return installConfig;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the same array the builder was given, so changes made to it by a caller are seen by
     * every holder of this config.
     */
    public String[] getExcludes() {
        return excludes;
    }

    public String[] getIncludes() {
        return includes;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Only reachable through Builder.build(); any field the builder never set is left null here.
     */
    private AppConfig(Builder builder) {
        this.installConfig = builder.installConfig;
        this.includes = builder.includes;
        this.excludes = builder.excludes;
        this.channel = builder.channel;
        this.appName = builder.appName;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
    }

    public static class Builder {
        private String appName;
        private InstallConfig installConfig;
        private String appKey;
        private String appSecret;
        private String channel;
        private String[] excludes;
        private String[] includes;

        /**
         * Each call builds a new AppConfig from the builder's current values, so one builder can
         * produce several configs; array fields are shared between them, not duplicated.
         */
        public AppConfig build() {
            return new AppConfig(this);
        }

        public Builder setAppName(String name) {
            this.appName = name;
            return this;
        }

        public Builder setInstallConfig(InstallConfig config) {
            this.installConfig = config;
            return this;
        }

        public Builder setAppKey(String key) {
            this.appKey = key;
            return this;
        }

        public Builder setAppSecret(String secret) {
            this.appSecret = secret;
            return this;
        }

        /**
         * The array is kept by reference, so editing it after build() also changes what
         * getExcludes() returns.
         */
        public Builder setExcludes(String[] excludes) {
            this.excludes = excludes;
            return this;
        }

        public Builder setIncludes(String[] includes) {
            this.includes = includes;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }
}
