package com.ss.android.deviceregister;

/**
 * The strategy used after setSwitchToBdtracker(true). Its child mode is one process-wide flag,
 * which DeviceRegisterManager.setLegacyChildMode sets before any instance is initialized.
 */
public class LegacyDeviceRegisterStrategy extends NewDeviceRegisterStrategy {
    private static volatile boolean globalChildMode;

    public static void setGlobalChildMode(boolean childMode) {
        globalChildMode = childMode;
    }

    @Override
    protected boolean isChildMode() {
        return globalChildMode;
    }

    @Override
    protected void applyChildMode(boolean childMode) {
        globalChildMode = childMode;
    }
}
