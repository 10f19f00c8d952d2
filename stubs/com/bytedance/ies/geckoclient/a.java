// Stand-in for the offline-package (gecko) client's static url check (absent, no registry;
// obfuscated name as the callers use it). No packages are downloaded here: a url is accepted when
// it is an http(s) url.
package com.bytedance.ies.geckoclient;

public class a {
    public static boolean a(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
