/*
 * Callback for tracked events, registered through AppLog2.registerEventListener.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface EventListener {
    void onEvent(String category, String tag, String label, long nonInteractiveValue, long interactiveValue,String value);
    void onEventV3(String event,JSONObject params);
}
