/*
 * Answers the b interface's a(String) by handing the URL to geckoclient's static a.
 */
package com.bytedance.bytewebview.offline;

class GeckoUrlFilter implements com.bytedance.ies.weboffline.b {
    @Override
    public boolean a(String url) {
        return com.bytedance.ies.geckoclient.a.a(url);
    }
}
