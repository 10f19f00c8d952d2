/*
 * Builds native-backed rule engines from a rule string or from rule files, returning null when
 * parsing fails so callers can treat null as "no rules". Each call creates a new WrapperEngine
 * with the runtime context, whose cache directory is handed to the native side.
 */
package com.bytedance.lynx.webview.adblock;

import com.bytedance.lynx.webview.internal.SdkRuntime;

public class TTAdblockEngineFactory {
    public static TTAdblockEngineFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static TTAdblockEngineFactory INSTANCE = new TTAdblockEngineFactory();
    }

    public Engine createFromRulesString(String rulesString) {
        WrapperEngine wrapperEngine = new WrapperEngine(SdkRuntime.getInstance().getContext());
        boolean success = wrapperEngine.loadRuleString(rulesString);
        return success ? wrapperEngine : null;
    }

    public Engine createFromRuleFiles(String blockerFile, String cosmeticFile) {
        WrapperEngine wrapperEngine = new WrapperEngine(SdkRuntime.getInstance().getContext());
        boolean success = wrapperEngine.loadRuleFiles(blockerFile, cosmeticFile);
        return success ? wrapperEngine : null;
    }

    /**
     * getValue supplies the int passed to the native matcher; the values run 0 to 18 in
     * declaration order.
     */
    public enum ResourceType {
        kMainFrame(0),
        kSubFrame(1),
        kStylesheet(2),
        kScript(3),
        kImage(4),
        kFontResource(5),
        kSubResource(6),
        kObject(7),
        kMedia(8),
        kWorker(9),
        kSharedWorker(10),
        kPrefetch(11),
        kFavicon(12),
        kXhr(13),
        kPing(14),
        kServiceWorker(15),
        kCspReport(16),
        kPluginResource(17),
        kNavigationPreload(18),
        ;

        ResourceType(int type) {
            this.type = type;
        }

        public int getValue() {
            return type;
        }
        private final int type;
    }

    /**
     * A true result means the url, requested from pageUrl as the given type, matched a rule.
     */
    interface Engine {
        boolean shouldBlock(String url, String pageUrl, ResourceType type);
    }
}
