// Stand-in for the account token SDK's store. Once configured (f.h.a.l.d_2), it keeps the token
// headers (any header whose name contains "token") that replies from the allowed hosts set, in
// memory and in SharedPreferences, and hands them back for later requests to those hosts. It does
// not refresh tokens by itself.
package account.sdk.token.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class TokenStore {
    private static final Map<String, String> headers = new LinkedHashMap<>();
    private static List<String> allowedHosts = new ArrayList<>();
    private static SharedPreferences prefs;
    private static boolean enabled;

    private TokenStore() {
    }

    public static synchronized void init(Context context, List<String> hosts, boolean enable) {
        allowedHosts = hosts == null ? new ArrayList<String>() : new ArrayList<>(hosts);
        enabled = enable;
        headers.clear();
        prefs = context == null ? null : context.getSharedPreferences("token_store_stand_in", Context.MODE_PRIVATE);
        if (prefs != null) {
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                headers.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    public static synchronized void setEnabled(boolean enable) {
        enabled = enable;
    }

    private static boolean allowed(String url) {
        if (!enabled || url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String allowed : allowedHosts) {
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }

    /** The stored token headers for a request to url, or null when url is not an allowed host. */
    public static synchronized Map<String, String> getHeaders(String url) {
        return allowed(url) ? new LinkedHashMap<>(headers) : null;
    }

    /** Keeps the token headers of a reply from an allowed host. */
    public static synchronized void onResponseHeaders(String url, List<TokenHeader> replyHeaders) {
        if (replyHeaders == null || !allowed(url)) {
            return;
        }
        SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        for (TokenHeader h : replyHeaders) {
            if (h != null && h.name != null && h.name.toLowerCase(Locale.ROOT).contains("token")) {
                headers.put(h.name, h.value);
                if (editor != null) {
                    editor.putString(h.name, h.value);
                }
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }
}
