/*
 * Builds the page category for monitor reports: a one-key JSON object, or null for a null or empty
 * name.
 */
package com.bytedance.flutter.vessel.monitor.detail;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category of a Flutter page for monitor reports.
 */
public class PageLaunchMonitor {
    /**
     * Shared mutable static; nothing in this class sets or reads it.
     */
    public static String currentTopUniquePageName;

    public static JSONObject getCategory(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        JSONObject category = new JSONObject();
        try {
            category.put("flt_page_name", pageName);
        } catch (JSONException e) {
            return null;
        }
        return category;
    }
}
