// Stand-in for the AppLog v1 event API f.h.a.f.e.b (obfuscated MobClickCombiner): a(context,
// category, tag, label, value, extValue, extJson) records one event. No AppLog server here: the
// event goes to logcat.
package f.h.a.f.e;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class b {
    public static void a(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        Log.i("AppLogEvent", category + " " + tag + " " + label + " " + value + " " + extValue + " " + extJson);
    }
}
