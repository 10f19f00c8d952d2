package app.deviceinfo;

final class SimInfoReader extends ModuleRegistry.Handler {

    @Override
    public Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        return SimInfo.from(ContextHolder.getInstance().getContext()).getValue();
    }
}
