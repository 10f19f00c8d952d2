// Stand-in for the account (passport) SDK: error fields of a payload parsed from a passport reply.
package com.bytedance.sdk.account.passport.model;

import org.json.JSONObject;

public class ApiResponse {
    public int errorCode;
    public String errorMessage;
    /** Base64 captcha image the service asks for, or null. */
    public String captcha;
    /** The reply's data object as parsed. */
    public JSONObject rawData = new JSONObject();
}
