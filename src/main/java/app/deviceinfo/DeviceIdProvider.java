/*
 * Lazily creates one process-wide provider whose constructor passes a callback to
 * VendorIdDispatcher and starts resolution. The callback stores the resolved id and getDeviceId
 * reads it. When the id becomes available depends on when the dispatcher calls back, so a read can
 * return null.
 */
package app.deviceinfo;

import android.content.Context;

/**
 * 设备标识结果提供者。
 * 单例持有解析结果，提供 "取值" 能力。
 */
public class DeviceIdProvider {

    /**
     * volatile so that the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile DeviceIdProvider instance = null;
    private String deviceId = null;

    public static DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until the callback has run, and stays null if resolution threw in the
     * constructor.
     */
    public String getDeviceId() {
        return deviceId;
    }

    private DeviceIdProvider(Context context) {
        try {
            VendorIdDispatcher dispatcher = new VendorIdDispatcher(new VendorIdDispatcher.IdCallback() {
                @Override
                public void onIdResolved(String id) {
                    // Overwrites any earlier value each time the dispatcher reports an id.
                    deviceId = id;
                }
            });
            dispatcher.resolveDeviceId(context);
        } catch (Throwable e) {
            String tag = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
        }
    }

}
