// Stand-in for the device-info module's asset directory copier (absent; not the share SDK's
// ProviderRegistry). It copies nothing and reports false.
package app.deviceinfo;

import android.content.Context;

final class ProviderRegistry {
    private ProviderRegistry() {
    }

    static boolean copyAssetDir(Context context, String assetDir, String targetDir) {
        return false;
    }
}
