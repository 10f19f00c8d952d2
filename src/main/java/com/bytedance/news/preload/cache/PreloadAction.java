/*
 * Holds one request's key, URL, method and callback, set through Builder, plus mutable progress
 * fields. builder and obtain both return a fresh Builder, and build returns the very instance
 * being filled, so a setter called after build still changes it.
 */
package com.bytedance.news.preload.cache;

import java.util.Map;

/**
 * One preload request and its progress. The state is one field, written through setState or
 * setStatus and read through getState by the dispatcher.
 */
class PreloadAction {
    private CacheKey key;
    private String url;
    private String method;
    private Map<String, String> headers;
    private CacheModels.UrlHolder urlHolder;
    private String sourceKey;
    private Callback callback;
    private String extra;
    /**
     * volatile, so a state written on one thread is seen at once by another without a lock.
     */
    private volatile int state;
    private SourceData result;
    /**
     * Stays NORMAL unless setPriority is called.
     */
    private Priority priority = Priority.NORMAL;

    static Builder builder() {
        return new Builder();
    }

    static Builder obtain() {
        return new Builder();
    }

    CacheKey getKey() {
        return key;
    }

    String getUrl() {
        return url;
    }

    String getMethod() {
        return method;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    CacheModels.UrlHolder getUrlHolder() {
        return urlHolder;
    }

    String getSourceKey() {
        return sourceKey;
    }

    Callback getCallback() {
        return callback;
    }

    String getExtra() {
        return extra;
    }

    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }

    /**
     * Writes the same field as setState; the two are interchangeable.
     */
    void setStatus(int status) {
        this.state = status;
    }

    SourceData getResult() {
        return result;
    }

    void setResult(SourceData result) {
        this.result = result;
    }

    void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * Told on the main thread with the action's URL.
     */
    interface Callback {
        void onSuccess(String url);

        void onFailure(String url);
    }

    static class Builder {
        /**
         * The action under construction; subclasses of Builder fill it through the same setters.
         */
        final PreloadAction action;

        Builder() {
            this(new PreloadAction());
        }

        /**
         * Sets the method to GET whenever a builder is made, including around a subclass instance
         * such as the one DbCleanRequest passes, so setMethod must come after construction to take
         * effect.
         */
        Builder(PreloadAction action) {
            this.action = action;
            action.method = "GET";
        }

        Builder setKey(CacheKey key) {
            action.key = key;
            return this;
        }

        Builder setMethod(String method) {
            action.method = method;
            return this;
        }

        Builder setUrl(String url) {
            action.url = url;
            return this;
        }

        Builder setSourceKey(String sourceKey) {
            action.sourceKey = sourceKey;
            return this;
        }

        Builder setCallback(Callback callback) {
            action.callback = callback;
            return this;
        }

        Builder setExtra(String extra) {
            action.extra = extra;
            return this;
        }

        /**
         * Returns the same object on every call, not a copy.
         */
        PreloadAction build() {
            return action;
        }
    }
}
