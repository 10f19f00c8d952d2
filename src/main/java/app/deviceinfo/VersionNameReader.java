package app.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

final class VersionNameReader extends ModuleRegistry.Handler {

    @Override
    public Object handle(int operation, long timestamp, String param1, Object param2) throws Throwable {
        String versionName;
        try {
            Context context = ContextHolder.getInstance().getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Throwable th) {
            Decoder.decode(16777217, 0, 0L, "", new byte[]{41, 110});
            versionName = "";
        }

        return versionName;
    }
}
