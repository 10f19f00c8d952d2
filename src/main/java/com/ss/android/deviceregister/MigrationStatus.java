/*
 * Tracks in one boolean preference whether the device info migration is still pending; complete
 * marks it done for good.
 */
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.deviceregister.core.DevicePreferences;

/**
 * Whether the device info migration still has to run, kept in DevicePreferences.
 */
final class MigrationStatus {
    private static final String KEY = "device_info_migrated";
    private final SharedPreferences prefs;

    MigrationStatus(Context context) {
        prefs = DevicePreferences.getPreferences(context);
    }

    boolean isPending() {
        // A missing key reads as false, so a fresh install counts as pending until complete has
        // run.
        return !prefs.getBoolean(KEY, false);
    }

    void complete() {
        // apply writes to disk in the background, while the in-memory preference already reads
        // true for the next isPending.
        prefs.edit().putBoolean(KEY, true).apply();
    }
}
