/*
 * Holds one process-wide context for the SDK: setContext keeps the application context of whatever
 * it is given, and getContext returns it, or null until set.
 */
package com.bytedance.ug.sdk.share.core.registry;

import android.content.Context;

/**
 * The application context the SDK was started with.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Keeping the application context instead of the given one means a passed activity is not
        // held; a null argument clears the stored context.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return context;
    }
}
