package com.bytedance.flutter.vessel.monitor;

import com.bytedance.flutter.vessel.VesselEnvironment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the vessel's category (sdk version, app version) to an extra log; a null log becomes a new
 * one.
 */
public class CategoryUtil {
    public static JSONObject addCategoryToExtraLog(JSONObject extraLog) {
        JSONObject log = extraLog != null ? extraLog : new JSONObject();
        try {
            log.put("vessel_sdk_version", VesselEnvironment.getSdkVersion());
            log.putOpt("app_version", VesselEnvironment.getCommonAppValue(VesselEnvironment.KEY_APP_VERSION));
        } catch (JSONException e) {
            // keys and values are plain strings
        }
        return log;
    }
}
