/*
 * Handler that ignores its four arguments and returns what query() yields on the StoreManager
 * built from the shared context.
 */
package app.deviceinfo;

/**
 * 返回 StoreManager 的 query 结果，不需要请求参数。
 */
final class CacheQueryHandler extends ModuleRegistry.Handler {
    @Override
    public Object handle(int param1, long param2, String param4, Object param5) throws Throwable {
        return StoreManager.getInstance(ContextHolder.getInstance().getContext()).query();
    }
}
