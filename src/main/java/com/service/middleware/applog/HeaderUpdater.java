/*
 * Single-method callback that is handed a JSON header object and returns nothing.
 */
package com.service.middleware.applog;

import org.json.JSONObject;

public interface HeaderUpdater {

  void updateHeader(JSONObject header);
}
