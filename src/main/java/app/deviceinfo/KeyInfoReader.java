package app.deviceinfo;

final class KeyInfoReader extends ModuleRegistry.Handler {

    @Override
    public Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        return KeyInfoCollector.collect(ContextHolder.getInstance().getContext());
    }
}
