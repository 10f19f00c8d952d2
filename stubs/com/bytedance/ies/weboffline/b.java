// Stand-in for the web-offline SDK's url filter interface (absent, no registry; obfuscated name as
// the callers use it): answers whether a url may be served from the offline folder.
package com.bytedance.ies.weboffline;

public interface b {
    boolean a(String url);
}
