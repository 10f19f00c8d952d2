/*
 * Ignores its arguments and looks up the service from the application context. A null manager
 * yields false instead of throwing, while any other failure propagates to the caller.
 */
package app.deviceinfo;

import android.telephony.TelephonyManager;

/**
 * SIM 状态查询策略：对应 TelephonyManager.getSimState() == SIM_STATE_READY（值 5）。
 */
final class SimStateHandler extends ModuleRegistry.Handler {
    @Override
    public Object handle(int param1, long param2, String param4, Object param5) throws Throwable {
        TelephonyManager manager = (TelephonyManager) ContextHolder.getInstance().getContext().getApplicationContext().getSystemService((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
        return Boolean.valueOf(manager != null && manager.getSimState() == 5);
    }
}
