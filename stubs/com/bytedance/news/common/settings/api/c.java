// Stand-in for the settings SDK fetch response (obfuscated com.bytedance.news.common.settings.api.c):
// a = success, b = settings, c = vid info, d = ctx infos.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class c {
    public boolean a;
    public SettingsData b;
    public JSONObject c;
    public String d;
}
