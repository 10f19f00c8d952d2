package com.bytedance.ug.sdk.share.core.view.util;

import android.view.View;

/**
 * A click listener that drops a second click coming within 500 ms of the last one it passed on,
 * so one tap shares once.
 */
public abstract class ItemClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onItemClick(v);
    }

    public abstract void onItemClick(View view);
}
