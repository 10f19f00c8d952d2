// Stand-in for the WsChannel SDK: what one channel connects with (ids, keys, urls, extras).
package com.bytedance.common.wschannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelInfo {
    final int channelId;
    final int appId;
    final int fpid;
    final String deviceId;
    final String installId;
    final String appKey;
    final int updateVersionCode;
    final Map<String, String> extras;
    final List<String> urls;

    private ChannelInfo(Builder builder) {
        channelId = builder.channelId;
        appId = builder.appId;
        fpid = builder.fpid;
        deviceId = builder.deviceId;
        installId = builder.installId;
        appKey = builder.appKey;
        updateVersionCode = builder.updateVersionCode;
        extras = Collections.unmodifiableMap(new LinkedHashMap<>(builder.extras));
        urls = Collections.unmodifiableList(new ArrayList<>(builder.urls));
    }

    public int getChannelId() {
        return channelId;
    }

    public List<String> getUrls() {
        return urls;
    }

    public static class Builder {
        private final int channelId;
        private int appId;
        private int fpid;
        private String deviceId;
        private String installId;
        private String appKey;
        private int updateVersionCode;
        private final Map<String, String> extras = new LinkedHashMap<>();
        private final List<String> urls = new ArrayList<>();

        private Builder(int channelId) {
            this.channelId = channelId;
        }

        public static Builder create(int channelId) {
            return new Builder(channelId);
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setFpid(int fpid) {
            this.fpid = fpid;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setUpdateVersionCode(int updateVersionCode) {
            this.updateVersionCode = updateVersionCode;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            this.extras.clear();
            if (extras != null) {
                this.extras.putAll(extras);
            }
            return this;
        }

        public Builder setUrls(List<String> urls) {
            this.urls.clear();
            if (urls != null) {
                this.urls.addAll(urls);
            }
            return this;
        }

        /** Fails without a url, as no connection could be made. */
        public ChannelInfo build() {
            if (urls.isEmpty()) {
                throw new IllegalArgumentException("urls must not be empty");
            }
            return new ChannelInfo(this);
        }
    }
}
