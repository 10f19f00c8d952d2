package com.bytedance.mira.core;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.bytedance.mira.MiraContextHolder;

/**
 * The host side of the framework: the Resources that host and plugin activities share.
 */
public class MiraHost {
    private static final MiraHost INSTANCE = new MiraHost();

    public static MiraHost getInstance() {
        return INSTANCE;
    }

    public Resources getResources() {
        return MiraContextHolder.getContext().getResources();
    }

    /** Applies a configuration change to the shared Resources. */
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        getResources().updateConfiguration(config, metrics);
    }
}
