// Stand-in for the TTWebView SDK's plugin delegate (absent, no registry; part of the web engine):
// keeps the properties informed and answers queries from them, falling back to a Map delegate.
package com.bytedance.lynx.webview.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginDelegate {
    private final Object delegate;
    private final Map<String, Object> properties = new ConcurrentHashMap<>();

    public PluginDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public boolean inform(String property, Object value) {
        if (property == null || value == null) {
            return false;
        }
        properties.put(property, value);
        return true;
    }

    public Object query(String property) {
        Object value = property != null ? properties.get(property) : null;
        if (value == null && delegate instanceof Map) {
            value = ((Map<?, ?>) delegate).get(property);
        }
        return value;
    }
}
