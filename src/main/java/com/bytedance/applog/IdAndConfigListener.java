/*
 * Callbacks for loaded and remotely fetched ids, remote config and A/B config, and changes to A/B
 * vids; registered through AppLog2.registerIdListener.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface IdAndConfigListener {

    void onIdLoaded(String deviceId,String clientUdid,String installId);

    void onRemoteIdGet(boolean isNewUser, String deviceId,String installId,String telecom,String tac,String sim,String simCount);

    void onRemoteConfigGet(boolean hasUpdate, JSONObject result);

    void onRemoteAbConfigGet(boolean hasUpdate, JSONObject abConfig);

    void onAbVidsChange(String vids,String extra_vids);
}
