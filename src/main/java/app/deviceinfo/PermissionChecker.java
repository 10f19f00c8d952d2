package app.deviceinfo;

import android.content.Context;

final class PermissionChecker extends ModuleRegistry.Handler {

    @Override
    public Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        boolean succeeded;

        try {
            Context context = ContextHolder.getInstance().getContext();
            succeeded = ProviderRegistry.copyAssetDir(context, param1, param2.toString());
        } catch (Throwable th) {
            Decoder.decode(16777217, 0, 0L, "", new byte[]{});
            succeeded = false;
        }

        return succeeded ? (String) Decoder.decode(16777217, 0, 0L, "", new byte[]{}) : null;
    }
}
