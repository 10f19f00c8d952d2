package app.deviceinfo;

import java.lang.reflect.Method;

final class ClassLongReader extends ModuleRegistry.Handler {

    @Override
    protected Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        try {
            String className = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
            Class<?> cls = Class.forName(className);
            String methodName = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
            Method method = cls.getMethod(methodName);
            if (method != null) {
                return (Long) method.invoke((Object) null);
            }
        } catch (Throwable ignored) {
        }

        return null;
    }
}
