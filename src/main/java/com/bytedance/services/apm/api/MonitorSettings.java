/*
 * Abstract description of one monitor setting: its name, type, enabled flag and summary, detail
 * and extra JSON sections.
 */
package com.bytedance.services.apm.api;

import org.json.JSONObject;

public abstract class MonitorSettings {
   public abstract JSONObject getDetailJson();

   public abstract JSONObject getExtraJson();

   public abstract String getName();

   public abstract JSONObject getSummaryJson();

   public abstract int getType();

   public abstract boolean isEnabled();
}
