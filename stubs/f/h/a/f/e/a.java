// Stand-in for the AppLog v3 event API f.h.a.f.e.a (obfuscated AppLogNewUtils): b(event, params)
// records one event. No AppLog server here: the event goes to logcat.
package f.h.a.f.e;

import android.util.Log;

import org.json.JSONObject;

public class a {
    public static void b(String event, JSONObject params) {
        Log.i("AppLogEventV3", event + " " + params);
    }
}
