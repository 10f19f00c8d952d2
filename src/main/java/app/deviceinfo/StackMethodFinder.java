package app.deviceinfo;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

final class StackMethodFinder extends ModuleRegistry.Handler {

    @Override
    protected Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        Throwable lastError = FailureTracker.getInstance().getLastError();
        if (lastError == null) {
            return null;
        }
        StackTraceElement[] stackTrace = lastError.getStackTrace();
        if (stackTrace.length < 4) {
            return null;
        }

        // Collects the declared methods matching stack frames 1 to 3 of the last recorded error
        List<Method> result = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            StackTraceElement ste = stackTrace[i];
            if (ste == null || TextUtils.isEmpty(ste.getClassName())) {
                continue;
            }
            Class<?> cls = Class.forName(ste.getClassName());
            String methodName = ste.getMethodName();
            List<Method> methods = new ArrayList<>();
            if (!TextUtils.isEmpty(methodName)) {
                for (Method method : cls.getDeclaredMethods()) {
                    if (method != null && method.getName().equals(methodName)) {
                        methods.add(method);
                    }
                }
            }
            result.addAll(methods);
        }
        return result;
    }
}
