package com.bytedance.news.preload.cache;

/**
 * Builds the action of the expired-template clean-up, keyed by the chunk added.
 */
final class DbCleanRequest {
    private DbCleanRequest() {
    }

    static Builder builder() {
        return new Builder();
    }

    static final class Builder extends PreloadAction.Builder {
        Builder() {
            super(new TemplatePreloadAction());
        }

        Builder addChunk(ResponseChunk chunk) {
            setKey(chunk);
            return this;
        }
    }
}
