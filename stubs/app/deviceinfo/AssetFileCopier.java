// Stand-in for the device-info module's asset file preparer (absent). It prepares nothing and
// answers null.
package app.deviceinfo;

import android.content.Context;

final class AssetFileCopier {
    private AssetFileCopier() {
    }

    static Object prepareAssetFile(Context context) {
        return null;
    }
}
