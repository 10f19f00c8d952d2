/*
 * Listener told of new config JSON with an update-success flag, or of clearing.
 */
package com.bytedance.services.slardar.config;

import org.json.JSONObject;

public interface SlardarConfigListener {
   void onConfigChanged(JSONObject configJson, boolean updateSucc);

   void onConfigCleared();
}
