// Stand-in for the Flutter v1 embedding's io.flutter.view.FlutterMain: where the Dart bundle would
// lie. There is no Dart engine here; the path is only reported.
package io.flutter.view;

import android.content.Context;

import java.io.File;

import io.flutter.util.PathUtils;

public class FlutterMain {
    private FlutterMain() {
    }

    public static String findAppBundlePath(Context applicationContext) {
        return new File(PathUtils.getDataDirectory(applicationContext), "flutter_assets").getPath();
    }

    public static String getLookupKeyForAsset(String asset) {
        return "flutter_assets" + File.separator + asset;
    }

    public static String getLookupKeyForAsset(String asset, String packageName) {
        return getLookupKeyForAsset("packages" + File.separator + packageName + File.separator + asset);
    }
}
