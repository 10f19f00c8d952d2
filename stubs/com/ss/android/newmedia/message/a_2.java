// Stand-in for the push SDK message entity (obfuscated com.ss.android.newmedia.message.a):
// c = hide the notification while the app is in the foreground, i = message id, j = open url,
// plus the title, text and image url shown. fromJson reads them from the pushed JSON
// (keys id, title, text, open_url, image_url, hide_in_foreground).
package com.ss.android.newmedia.message;

import org.json.JSONObject;

public class a_2 {
    public boolean c;
    public long i;
    public String j;
    public String title;
    public String text;
    public String imageUrl;

    public static a_2 fromJson(JSONObject json) {
        a_2 m = new a_2();
        m.i = json.optLong("id", -1L);
        m.title = json.optString("title", "");
        m.text = json.optString("text", "");
        m.j = json.has("open_url") ? json.optString("open_url") : null;
        m.imageUrl = json.has("image_url") ? json.optString("image_url") : null;
        m.c = json.optBoolean("hide_in_foreground", false);
        return m;
    }
}
