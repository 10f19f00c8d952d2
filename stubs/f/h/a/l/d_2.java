// Stand-in for the account token SDK's entry point (obfuscated name kept): c() configures
// TokenStore with the allowed hosts, e() switches it on or off. No token refresh timer.
package f.h.a.l;

import android.content.Context;

import account.sdk.token.store.TokenStore;

public final class d_2 {
    private d_2() {
    }

    public static void c(Context context, b config) {
        TokenStore.init(context, config.hosts, config.enable);
    }

    public static void e(boolean enable) {
        TokenStore.setEnabled(enable);
    }
}
