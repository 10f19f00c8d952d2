package app.deviceinfo;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

final class DeviceScoreReader extends ModuleRegistry.Handler {

    @Override
    public Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        double score = 0;
        Context context = ContextHolder.getInstance().getContext();
        try {
            Class<?> cls = Class.forName(new String(AndroidUtils.hexToBytes((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}))));
            Constructor<?> constructor = cls.getConstructor(Context.class);
            Object obj = constructor.newInstance(context);
            Method method = cls.getDeclaredMethod(new String(AndroidUtils.hexToBytes((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}))), String.class);
            method.setAccessible(true);
            score = (Double) method.invoke(obj, new String(AndroidUtils.hexToBytes((String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}))));
        } catch (Throwable ignored) {
        }
        return Integer.toString((int) score);
    }
}
