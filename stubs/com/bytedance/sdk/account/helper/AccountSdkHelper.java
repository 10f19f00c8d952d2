// Stand-in for the account (passport) SDK: its entry point. Hands out the account API, the profile
// manager and the session service, all answering from one local PassportStore (no server).
package com.bytedance.sdk.account.helper;

import android.content.Context;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.profile.ProfileManager;

public final class AccountSdkHelper {
    private static PassportStore store;

    private AccountSdkHelper() {
    }

    public static synchronized PassportStore getStore(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (store == null || store.context != app) {
            store = new PassportStore(app);
        }
        return store;
    }

    public static AccountApi getAccountApi(Context context) {
        return new LocalAccountApi(getStore(context));
    }

    public static ProfileManager getProfileManager(Context context) {
        return new ProfileManager(getStore(context));
    }

    public static SessionService getSessionService(Context context) {
        return new SessionService(getStore(context));
    }

    /** Drops the store (process end); the accounts and session stay in SharedPreferences. */
    public static synchronized void release() {
        store = null;
    }
}
