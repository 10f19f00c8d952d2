package app.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

final class WifiInfoReader extends ModuleRegistry.Handler {

    @Override
    protected Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        String value = null;
        Context context = ContextHolder.getInstance().getContext();

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}));
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            Class<?> wifiInfoClass = wifiInfo.getClass();
            Method method = wifiInfoClass.getDeclaredMethod(new String(AndroidUtils.hexToBytes((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}))));
            method.setAccessible(true);
            int result = (Integer) method.invoke(wifiInfo);
            value = Integer.toString(result);
        } catch (Throwable ignored) {
        }

        return TextUtils.isEmpty(value) ? (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}) : value.trim();
    }
}
