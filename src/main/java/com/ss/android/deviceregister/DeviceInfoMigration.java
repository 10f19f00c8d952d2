/*
 * Runs a cleanup gated by MigrationStatus: if a migration is pending, it drops the cached GAID
 * preferences, saves the current device id to DeviceIdStore, strips the identifier keys from the
 * loaded DeviceInfo and reports a clearMigrationInfo event.
 */
package com.ss.android.deviceregister;

import android.content.Context;

import com.ss.android.deviceregister.core.DeviceIdStore;
import com.ss.android.deviceregister.device.info.DeviceInfo;

final class DeviceInfoMigration {

    /**
     * 清除设备信息的迁移数据
     * @param app app
     */
    static void clearMigrationInfo(final Context app) {
        final MigrationStatus status = new MigrationStatus(app);
        if (status.isPending()) {
            GaidCache.clearGaid(app);
            DeviceInfo deviceInfo = DeviceInfoLoader.load(app);
            // The id is read and stored before the device_id key is removed below, so it survives
            // the cleanup.
            DeviceIdStore.storeDeviceId(deviceInfo.getDeviceId());
            deviceInfo.remove("openudid");
            deviceInfo.remove("clientudid");
            deviceInfo.remove("serial_number");
            deviceInfo.remove("sim_serial_number");
            deviceInfo.remove("udid");
            deviceInfo.remove("udid_list");
            deviceInfo.remove("device_id");
            DeviceRegisterManager.onEvent(
                    app, "clearMigrationInfo"
            );
        }

        // Called whether or not the status was pending.
        status.complete();

    }
}
