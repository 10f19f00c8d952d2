package app.deviceinfo;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;

/**
 * The module's local store (preferences "device_info_store"). query returns what it holds as a
 * JSON object string; flush empties it.
 */
final class StoreManager {
    private static volatile StoreManager instance;
    private final SharedPreferences prefs;

    private StoreManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("device_info_store", Context.MODE_PRIVATE);
    }

    static StoreManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StoreManager.class) {
                if (instance == null) {
                    instance = new StoreManager(context);
                }
            }
        }
        return instance;
    }

    Object query() {
        JSONObject out = new JSONObject();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                out.put(entry.getKey(), entry.getValue());
            } catch (Exception ignore) {
                // a null key is skipped
            }
        }
        return out.toString();
    }

    void flush() {
        prefs.edit().clear().apply();
    }
}
