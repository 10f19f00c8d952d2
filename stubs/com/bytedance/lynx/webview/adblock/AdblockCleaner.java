// Stand-in for the TTWebView SDK's adblock cleaner that the glue package names (absent, no
// registry): the same clean-up as Cleaner, once, on clean() or after the referent is collected.
package com.bytedance.lynx.webview.adblock;

public class AdblockCleaner extends Cleaner {
    public AdblockCleaner(Object referent, Runnable task) {
        super(referent, task);
    }
}
