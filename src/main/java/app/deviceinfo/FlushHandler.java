/*
 * Handler that ignores its arguments, calls flush() on the StoreManager built from the shared
 * context and returns null.
 */
package app.deviceinfo;

/**
 * 触发 StoreManager 的 flush，不需要请求参数，返回 null。
 */
final class FlushHandler extends ModuleRegistry.Handler {
    @Override
    public Object handle(int param1, long param2, String param4, Object param5) throws Throwable {
        StoreManager.getInstance(ContextHolder.getInstance().getContext()).flush();
        return null;
    }
}
