package com.bytedance.transbridgefluimpl;

import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives each host view a bridge id, kept in the view's tag R.id.__bridge_tag__. A null view has
 * the global id -1.
 */
public class ViewIDMarker {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    public static int ensureBridgeId(View view) {
        if (view == null) {
            return -1;
        }
        Object tag = view.getTag(R.id.__bridge_tag__);
        if (tag instanceof Integer) {
            return (Integer) tag;
        }
        int id = sNextId.getAndIncrement();
        view.setTag(R.id.__bridge_tag__, id);
        return id;
    }

    public static int getBridgeId(View view) {
        if (view == null) {
            return -1;
        }
        Object tag = view.getTag(R.id.__bridge_tag__);
        return tag instanceof Integer ? (Integer) tag : -1;
    }
}
