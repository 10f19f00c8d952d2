package app.deviceinfo;

final class NetworkInfoReader extends ModuleRegistry.Handler {

    @Override
    public Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        return AssetFileCopier.prepareAssetFile(ContextHolder.getInstance().getContext());
    }
}
