package app.deviceinfo;

import android.util.SparseArray;

public final class ModuleRegistry {

    private static final SparseArray<Handler> handlers = new SparseArray<>();

    public static Object invoke(int moduleId, int operation, long timestamp, String param1, Object param2) {
        return Decoder.decode(moduleId, operation, timestamp, param1, param2);
    }

    public static Object invokeWithString(int moduleId, String string) {
        return Decoder.decode(moduleId, 0, 0L, string, null);
    }

    public static Object invokeWithLong(int moduleId, long timestamp) {
        return Decoder.decode(moduleId, 0, timestamp, null, null);
    }

    public static void register(int id, Handler handler) {
        Handler prev = handlers.get(id);
        if (prev == null) {
            handlers.put(id, handler);
        } else {
            String msgTmplate = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
            throw new RuntimeException(String.format(msgTmplate, prev.toString()));
        }
    }

    public static Object dispatch(int id, int operation, long timestamp, String param1, Object param2) {
        Handler handler = handlers.get(id);
        if (handler == null) {
            String msgTmplate = (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{});
            throw new RuntimeException(String.format(msgTmplate, id));
        } else {
            try {
                return handler.call(id, operation, timestamp, param1, param2);
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static abstract class Handler {

        public Object call(int moduleId, int operation, long timestamp, String param1, Object param2) throws Throwable {
            return handle(operation, timestamp, param1, param2);
        }

        protected Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
            return null;
        }
    }
}
