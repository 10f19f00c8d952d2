/*
 * Holds up to five native rule sets and decides whether a request is blocked by asking them in a
 * fixed order. The constructor builds the implicit, explicit and whitelist sets from setting
 * strings, plus the JS set when its switch is on. The rust set is built later from a rule file by
 * parseRustRules. shouldBlock derives a resource type from the URL and returns false on any
 * whitelist match. Otherwise it blocks if the rust, JS, implicit or explicit set matches, skipping
 * any set that is null.
 */
package com.bytedance.lynx.webview.adblock;

import android.net.Uri;

import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.SdkStats;
import com.bytedance.lynx.webview.internal.SettingsStore;
import com.bytedance.lynx.webview.util.Logger2;

public class AdblockInterceptor {
    /**
     * Each set is null when its rules failed to parse or were never loaded. The fields are
     * volatile so that shouldBlock sees a set replaced on another thread.
     */
    volatile TTAdblockEngineFactory.Engine implicitRules;
    volatile TTAdblockEngineFactory.Engine explicitRules;
    volatile TTAdblockEngineFactory.Engine whitelistRules;
    volatile TTAdblockEngineFactory.Engine jsRules;
    volatile TTAdblockEngineFactory.Engine rustRules;

    private static class SingletonHolder {
        private static final AdblockInterceptor INSTANCE = new AdblockInterceptor();
    }

    public static AdblockInterceptor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AdblockInterceptor() {
        Logger2.info("TTAdblockInterceptor");
        loadRules();
    }

    /**
     * A null page, or a URL equal to the page, counts as the main frame. Otherwise the lowercased
     * path's extension decides, for example "/ads/Banner.PNG" gives kImage and "/t.php" gives
     * kScript. A path with no listed extension, or a null path, gives kSubResource.
     */
    private static TTAdblockEngineFactory.ResourceType resourceTypeOf(Uri url, String main) {
        if (main == null || main.equals(url.toString())) {
            return TTAdblockEngineFactory.ResourceType.kMainFrame;
        }

        // Guess the resource type from the file extension of the path.
        TTAdblockEngineFactory.ResourceType resourceType = TTAdblockEngineFactory.ResourceType.kSubResource;

        String path = url.getPath();
        if (path != null) {
            path = path.toLowerCase();
            if (path.endsWith(".gif")) {
                resourceType = TTAdblockEngineFactory.ResourceType.kImage;
            } else if (path.endsWith(".js") || path.endsWith(".php") || path.endsWith(".jss")) {
                resourceType = TTAdblockEngineFactory.ResourceType.kScript;
            } else if (path.endsWith(".css")) {
                resourceType = TTAdblockEngineFactory.ResourceType.kStylesheet;
            } else if (path.endsWith(".html")) {
                resourceType = (main.equals(url.toString())) ? TTAdblockEngineFactory.ResourceType.kMainFrame : TTAdblockEngineFactory.ResourceType.kSubFrame;
            } else if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg") || path.endsWith(".bmp")) {
                resourceType = TTAdblockEngineFactory.ResourceType.kImage;
            }
        }
        return resourceType;
    }

    /**
     * Replaces the three setting-based sets on each call, and any set whose rules fail to parse
     * becomes null. When the JS switch is off, jsRules keeps its earlier value, and the parse stat
     * reports whether it is non-null either way.
     */
    public void loadRules() {
        implicitRules = TTAdblockEngineFactory.getInstance().createFromRulesString(SettingsStore.getInstance().getString("scc_block_rules_implicit"));
        explicitRules = TTAdblockEngineFactory.getInstance().createFromRulesString(SettingsStore.getInstance().getString("scc_block_rules_explicit"));
        whitelistRules = TTAdblockEngineFactory.getInstance().createFromRulesString(SettingsStore.getInstance().getString("scc_whitelist_rules"));

        boolean jsRuleIsOn = SettingsStore.getInstance().getBoolean("sdk_enable_scc_adblock_js");
        if (jsRuleIsOn) {
            jsRules = TTAdblockEngineFactory.getInstance().createFromRulesString(SettingsStore.getInstance().getString("scc_adblock_js_2"));
            SdkStats.reportEvent(EventType.ADBLOCK_PARSE_RULES_FROM_SETTING, jsRules != null);
        }
        SdkStats.putInfo("scc_adblock_js_switch", jsRuleIsOn);
        SdkStats.putInfo("scc_parse_setting_rules", jsRules != null);
    }

    /**
     * Null or empty arrays return false and leave rustRules unchanged. Only element 0 of each
     * array is used. On failure rustRules becomes null and the recorded md5 is cleared.
     */
    public boolean parseRustRules(String[] files, String[] md5s) {
        if (files == null || md5s == null || files.length <= 0 || md5s.length <=0) {
            return false;
        }

        long startTime = System.currentTimeMillis();
        rustRules = TTAdblockEngineFactory.getInstance().createFromRuleFiles(files[0], md5s[0]);
        SdkStats.reportEvent(EventType.ADBLOCK_PARSE_RUST_RULES_FILES, System.currentTimeMillis() - startTime);

        boolean result = rustRules != null;
        if (result) {
            SdkStats.putInfo("scc_rust_rule_md5", md5s[0]);
        } else {
            SdkStats.putInfo("scc_rust_rule_md5", "");
        }
        SdkStats.reportEvent(EventType.ADBLOCK_PARSE_RUST_RULES, result);
        return result;
    }

    /**
     * Each set is copied to a local before its null check, so a concurrent replacement cannot null
     * it between the check and the call. The whitelist comes first so an allowed URL overrides
     * every block list.
     */
    synchronized public boolean shouldBlock(Uri url, String main) {
        String urlStr = url.toString();
        TTAdblockEngineFactory.ResourceType resourceType = resourceTypeOf(url, main);
        TTAdblockEngineFactory.Engine whitelist = whitelistRules;
        if (whitelist != null && whitelist.shouldBlock(urlStr, main, resourceType)) {
            return false;
        }
        TTAdblockEngineFactory.Engine rust = rustRules;
        if (rust != null && rust.shouldBlock(urlStr, main, resourceType)) {
            return true;
        }
        TTAdblockEngineFactory.Engine js = jsRules;
        if (js != null && js.shouldBlock(urlStr, main, resourceType)) {
            return true;
        }
        TTAdblockEngineFactory.Engine implicit = implicitRules;
        if (implicit != null && implicit.shouldBlock(urlStr, main, resourceType)) {
            return true;
        }
        TTAdblockEngineFactory.Engine explicit = explicitRules;
        return explicit != null && explicit.shouldBlock(urlStr, main, resourceType);
    }
}
