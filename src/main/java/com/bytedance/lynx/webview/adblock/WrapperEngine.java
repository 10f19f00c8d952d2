/*
 * Adapts TTWebViewAdblockWrapper to the Engine interface and owns at most one wrapper at a time.
 * Each load first releases the current wrapper, then builds a new one rooted at the context's
 * cache directory and keeps it only if parsing succeeds. After a failed load there is no wrapper,
 * so shouldBlock returns false. Every operation holds lock, so a match never runs against a
 * wrapper that is being released or replaced.
 */
package com.bytedance.lynx.webview.adblock;

import android.content.Context;

class WrapperEngine implements TTAdblockEngineFactory.Engine {
    Object lock = new Object();
    TTWebViewAdblockWrapper wrapper;
    Context context;

    public WrapperEngine(Context context) {
        setContext(context);
    }

    @Override
    public boolean shouldBlock(String URL, String referrer, TTAdblockEngineFactory.ResourceType type) {
        synchronized (lock) {
            if (wrapper == null) {
                return false;
            }
            return wrapper.shouldBlockUrlRequest(URL, referrer, type.getValue(), false);
        }
    }

    public boolean loadRuleFiles(String blockFiles, String cosmeticFiles) {
        synchronized (lock) {
            if (wrapper != null) {
                wrapper.release();
                wrapper = null;
            }

            // The local shadows the field, so the field stays null unless parsing succeeds.
            TTWebViewAdblockWrapper wrapper = new TTWebViewAdblockWrapper(this.context.getCacheDir().getAbsolutePath());
            boolean loadSuccess = wrapper.parseRuleFiles(blockFiles, cosmeticFiles);
            if (!loadSuccess) {
                wrapper.release();
                return false;
            }
            this.wrapper = wrapper;
            return true;
        }
    }

    public boolean loadRuleString(String ruleString) {
        synchronized (lock) {
            if (wrapper != null) {
                wrapper.release();
                wrapper = null;
            }

            // Same sequence as loadRuleFiles: the old wrapper is already released, and the new one
            // is kept only if the string parses.
            TTWebViewAdblockWrapper wrapper = new TTWebViewAdblockWrapper(this.context.getCacheDir().getAbsolutePath());
            boolean loadSuccess = wrapper.parseRuleString(ruleString);
            if (!loadSuccess) {
                wrapper.release();
                return false;
            }
            this.wrapper = wrapper;
            return true;
        }
    }

    /**
     * Always returns true. Only loads that run after this call use the new context.
     */
    public boolean setContext(Context context) {
        this.context = context;
        return true;
    }
}
