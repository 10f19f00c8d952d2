/*
 * Serves app settings to Flutter from two places: the settings manager's app settings for single
 * keys, and the raw JSON saved in a private SharedPreferences file for the full set. Changes are
 * pushed by a listener registered in the constructor, which converts the org.json object to Gson
 * and forwards it to VesselEventCenter. Both the full set and pushed updates carry the app channel
 * under an extra key.
 */
package com.bytedance.flutter.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.bridge.event.VesselEventCenter;
import com.bytedance.flutter.vessel.host.api.IHostSettingsService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.news.common.settings.SettingsListener;
import com.bytedance.news.common.settings.SettingsManager;
import com.bytedance.news.common.settings.api.SettingsData;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes the app settings to Flutter, with the app channel added under "app_channel_for_flutter".
 */
public class SettingsServiceImpl implements IHostSettingsService {

    public SettingsServiceImpl () {
        // Below Jelly Bean no listener is registered, so no updates are pushed, though
        // getAllSettings and getSettings still answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        SettingsManager.registerListener(new SettingsListener() {
            @Override
            public void onSettingsChanged(SettingsData settings) {
                if(settings!=null){
                    // When app settings exist, the channel key is put into the settings manager's
                    // own object and removed after forwarding, so it does not stay in that object.
                    JSONObject object = (settings.getAppSettings() == null ? new JSONObject() : settings.getAppSettings());
                    try {
                        object.put("app_channel_for_flutter", VesselEnvironment.getCommonAppValue("channel"));
                        VesselEventCenter.onSettingsUpdated((JsonObject)GsonUtils.toJsonElement(object));
                        object.remove("app_channel_for_flutter");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, false);
    }

    @Override
    public String getAllSettings() {
        SharedPreferences sp = VesselManager.getInstance().getContext().getSharedPreferences("__local_settings_data.sp", Context.MODE_PRIVATE);
        // When the key is absent the default is used; stored text that JSONObject cannot parse is
        // returned as stored, without the channel key.
        String response = sp.getString("key_local_app_settings_data", "");
        try {
            JSONObject jsonObject = new JSONObject(response);
            jsonObject.put("app_channel_for_flutter", VesselEnvironment.getCommonAppValue("channel"));
            return jsonObject.toString();
        } catch (JSONException e) {
            return response;
        }

    }

    @Override
    public Object getSettings(String key, boolean isAbTest) {
        Object value = null;
        JSONObject settings = SettingsManager.obtainSettings(VesselManager.getInstance().getContext()).getAppSettings();
        if (settings == null || key == null) {
            return null;
        }
        if ((value = settings.opt(key)) == null) {
            return null;
        } else {
            if (value instanceof JSONObject) {
                return ((JSONObject) value).toString();
            } else {
                return settings.opt(key);
            }
        }
    }
}
