// Stand-in for the account SDK JSON utility (obfuscated com.bytedance.sdk.account.utils.a):
// r(json) tells whether a server reply reports success ("message": "success").
package com.bytedance.sdk.account.utils;

import org.json.JSONObject;

public class a {
    public static boolean r(JSONObject json) {
        return json != null && "success".equals(json.optString("message"));
    }
}
