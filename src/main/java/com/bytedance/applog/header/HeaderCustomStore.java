/*
 * Persists custom request headers as one JSON string in the private SharedPreferences file
 * "header_custom" under the key "header_custom_info". Every write also pushes the JSON to
 * InstallManager.setCustomHeader. Every read parses the stored string afresh. getCustomHeaders
 * exposes the stored object as a map to satisfy CustomHeaderProvider, updateHeaders merges new
 * entries into what is stored, and removeHeader deletes a single key.
 */
package com.bytedance.applog.header;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.applog.util.JsonUtils;
import com.bytedance.applog.util.Log2;
import com.bytedance.bdinstall.CustomHeaderProvider;
import com.bytedance.bdinstall.InstallManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class HeaderCustomStore implements CustomHeaderProvider {
    private final Application application;
    /**
     * Created lazily by getPrefs and then reused, whatever context is passed later.
     */
    private SharedPreferences prefs;

    HeaderCustomStore(Application application) {
        this.application = application;
    }

    /**
     * Returns null when ctx is null, nothing is stored, or the stored text does not parse,
     * including the empty string written for cleared headers; every parse failure is swallowed.
     */
    private JSONObject readHeaderInfo(Context ctx) {
        if (ctx != null) {
            try {
                String string = getPrefs(ctx).getString("header_custom_info", null);
                return new JSONObject(string);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private SharedPreferences getPrefs(Context ctx) {
        if (this.prefs == null) {
            this.prefs = ctx.getSharedPreferences("header_custom", Context.MODE_PRIVATE);
        }
        return this.prefs;
    }

    /**
     * A null object is stored as "", which reads back as no headers, and null is also passed on to
     * InstallManager.
     */
    private void saveHeaderInfo(JSONObject headerInfo) {
        SharedPreferences prefs = getPrefs(application);
        String string = headerInfo != null ? headerInfo.toString() : "";
        prefs.edit().putString("header_custom_info", string).apply();
        InstallManager.setCustomHeader(this.application, headerInfo);
    }

    @Override
    public Map<String, Object> getCustomHeaders() {
        JSONObject headerInfo = readHeaderInfo(application);
        if (headerInfo == null) {
            // An empty immutable map, so callers cannot add to it.
            return Collections.emptyMap();
        }
        HashMap<String, Object> headers = new HashMap<>();
        Iterator<String> keys = headerInfo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key != null) {
                headers.put(key, headerInfo.opt(key));
            }
        }
        return headers;
    }

    /**
     * A null or empty map clears all headers, because result stays null. Otherwise stored {"a":1}
     * plus {"b":2} saves {"a":1,"b":2}, and {"a":3} would overwrite a. Entries with empty keys are
     * skipped.
     */
    public void updateHeaders(HashMap<String, Object> headers) {
        JSONObject result = null;
        if (headers != null && !headers.isEmpty()) {
            try {
                result = new JSONObject();
                JSONObject out = readHeaderInfo(this.application);
                if (out != null) {
                    JsonUtils.copy(result, out);
                }
                for (Map.Entry<String, Object> pair : headers.entrySet()) {
                    if (!TextUtils.isEmpty(pair.getKey())) {
                        result.put(pair.getKey(), pair.getValue());
                    }
                }
            } catch (JSONException e) {
                // After an exception, whatever entries were already put are still saved below.
                Log2.error(e);
            }
        }
        saveHeaderInfo(result);
    }

    /**
     * Nothing is written when no headers are stored or the name is absent.
     */
    public void removeHeader(String name) {
        JSONObject headerCustom = readHeaderInfo(this.application);
        if (headerCustom != null && headerCustom.has(name)) {
            headerCustom.remove(name);
            JSONObject out = new JSONObject();
            JsonUtils.copy(out, headerCustom);
            saveHeaderInfo(out);
        }
    }
}
