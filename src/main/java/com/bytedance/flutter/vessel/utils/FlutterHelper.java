/*
 * Static helpers for running Flutter inside the host app: reflective plugin registration, checks
 * on which engine build is bundled (by probing asset files), debug-mode detection, cleanup of
 * debug folders, and display-mode sync. Most methods take their context from
 * VesselManager.getInstance(), so that manager must hold a context before they run.
 * deleteDebugFiles removes, and isDebugFileValid probes, the same four folders: flutter_debug and
 * flutter_dynamic under external files, the flutter_libs app dir, and .flutter_copied under the
 * files dir. A path changed in one method must change in the other.
 */
package com.bytedance.flutter.vessel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bytedance.flutter.vessel.VesselEnvironment;
import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.utils.log.VesselLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.util.PathUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class FlutterHelper {

    public static Map<String, Long> traceMap = new HashMap<>();

    /**
     * Register plugins through the generated registrant, looked up by reflection.
     */
    public static void callGeneratedPluginRegistrant(FlutterEngine engine, PluginRegistry registry) {
        // Any failure is logged at info level and ignored, so registration is best effort. This
        // covers a missing registrant class, no two-argument registerWith, or an exception thrown
        // inside it.
        try {
            Class<?> registrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            Method method = registrant.getMethod("registerWith", FlutterEngine.class, PluginRegistry.class);
            method.invoke(null, engine, registry);
        } catch (Exception e) {
            VesselLog.i("",e.toString());
        }
    }

    public static void deleteDebugFiles(Context context) {
        File dirFile = context.getExternalFilesDir(null);

        if(dirFile == null) {
            // Without external storage nothing is deleted, not even the internal flutter_libs and
            // .flutter_copied paths.
            Toast.makeText(context, "删除失败：getExternalFilesDir==null", Toast.LENGTH_SHORT).show();
            return;
        }
        String flutterDebugPath = dirFile.getAbsolutePath() + File.separator + "flutter_debug";
        String dynamicCenterPath = dirFile.getAbsolutePath() + File.separator + "flutter_dynamic";

        // getDir creates flutter_libs when it is absent, so this path always exists before
        // deletePath removes it.
        String flutterLibPath = context.getDir("flutter_libs", Context.MODE_PRIVATE).getAbsolutePath();

        String copiedFlutterPath = context.getFilesDir() + File.separator + ".flutter_copied";

        Utils.deletePath(flutterDebugPath);
        Utils.deletePath(dynamicCenterPath);
        Utils.deletePath(flutterLibPath);
        Utils.deletePath(copiedFlutterPath);

        Toast.makeText(context, "已删除，重启后生效", Toast.LENGTH_SHORT).show();
    }


    public static String getEngineRevision() {
        AssetManager assetManager = VesselManager.getInstance().getContext().getAssets();
        String revision = "";
        try {
            // Only the first line of the asset is read. A missing asset yields the empty string,
            // and an empty asset yields null because readLine returns null at end of stream.
            InputStream inputStream = assetManager.open("flutter_assets/flutter_version");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            revision = reader.readLine();
            reader.close();
        } catch (IOException e) {
            // If can't found file
            e.printStackTrace();
        }
        return revision;
    }

    /**
     * Returns true as soon as any of the four folders lists at least one entry; a null from list()
     * counts as empty. With no external storage it returns false without checking the internal
     * folders.
     */
    private static boolean isDebugFileValid() {
        File dirFile = VesselManager.getInstance().getContext().getExternalFilesDir(null);

        if(dirFile == null) {
            return false;
        }

        File flutterDebugDir = new File(dirFile.getAbsolutePath() + File.separator + "flutter_debug");
        File nativeLibDir = VesselManager.getInstance().getContext().getDir("flutter_libs", Context.MODE_PRIVATE);
        if (flutterDebugDir.exists()) {
            String[] arr = flutterDebugDir.list();
            if (arr != null && arr.length > 0) {
                return true;
            }
        }
        if (nativeLibDir.exists()) {
            String[] arr = nativeLibDir.list();
            if (arr != null && arr.length > 0) {
                return true;
            }
        }

        File dynamicCenterDir = new File(dirFile.getAbsolutePath() + File.separator + "flutter_dynamic");
        File copiedFlutterDir = new File(VesselManager.getInstance().getContext().getFilesDir() + File.separator + ".flutter_copied");

        if (dynamicCenterDir.exists()) {
            String[] arr = dynamicCenterDir.list();
            if (arr != null && arr.length > 0) {
                return true;
            }
        }

        if (copiedFlutterDir.exists()) {
            String[] arr = copiedFlutterDir.list();
            if (arr != null && arr.length > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDynamicEngine() {
        AssetManager assetManager = VesselManager.getInstance().getContext().getAssets();
        try {
            // Only the presence of host_manifest.json is tested; the stream is closed unread.
            assetManager.open("flutter_assets/host_manifest.json").close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isFlutterDebugModeEnable() {
        boolean result = false;
        SharedPreferences sharedPreferences = VesselManager.getInstance().getContext().getSharedPreferences("flutter_config", Context.MODE_PRIVATE);
        // The flag defaults to true, so with no stored value the result depends only on the
        // channel and the folders.
        boolean enable = sharedPreferences.getBoolean("flutter_debug_enable", true);

        // Debug mode needs all three: the preference on, a test channel, and a non-empty debug
        // folder. Otherwise the bundled files are used.
        if (enable && VesselEnvironment.isTestChannel()) {
            if (isDebugFileValid()) {
                result = true;
            } else {
                // 坑: Debug File invalid, still use file the file in the apk
                Log.e("DebugMode", "Debug File invalid, still use file the file in the apk");
            }
        } else {
            result = false;
        }
        return result;
    }

    public static boolean isPrecompiledEngine() {
        AssetManager assetManager = VesselManager.getInstance().getContext().getAssets();
        try {
            // Inverse of isDynamicEngine: finding kernel_blob.bin returns false, and failing to
            // open it returns true.
            assetManager.open("flutter_assets/kernel_blob.bin").close();
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    public static void resetFlutterAssetsTimestamp() {
        try {

            PackageInfo packageInfo = VesselManager.getInstance()
                    .getContext()
                    .getPackageManager()
                    .getPackageInfo(VesselManager.getInstance().getContext().getPackageName(), 0);

            if (packageInfo != null) {
                // For example, versionCode 12 and lastUpdateTime 1000 give res_timestamp-12-1000.
                // The file of that name is deleted from the PathUtils data directory, and a
                // missing file just makes delete return false.
                String timeStampFileName = "res_timestamp-" + packageInfo.versionCode + "-" + packageInfo.lastUpdateTime;

                File dataDir = new File(PathUtils.getDataDirectory(VesselManager.getInstance().getContext()));
                File timestampFile = new File(dataDir + File.separator + timeStampFileName);
                timestampFile.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateDisplayMode(Activity activity) {
        if (activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Display.Mode[] supportedModes = display.getSupportedModes();
            // With one mode or none there is nothing to choose, so the window attributes are left
            // alone.
            if (supportedModes == null || supportedModes.length <= 1) {
                return;
            }

            Display.Mode mode = display.getMode();
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is pinned to the display's current mode id. setAttributes runs only when
            // that id differs, so repeat calls change nothing.
            if (mode != null && params.preferredDisplayModeId != mode.getModeId()) {
                params.preferredDisplayModeId = mode.getModeId();
                window.setAttributes(params);
            }
        }
    }

    /**
     * Register plugins through the generated registrant, looked up by reflection.
     */
    public static void callGeneratedPluginRegistrant(PluginRegistry registry) {
        // Same lookup as the two-argument overload, for a registerWith that takes only the
        // registry.
        try {
            Class<?> registrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            Method method = registrant.getMethod("registerWith", PluginRegistry.class);
            method.invoke(null, registry);
        } catch (Exception e) {
            VesselLog.i("",e.toString());
        }
    }
}
