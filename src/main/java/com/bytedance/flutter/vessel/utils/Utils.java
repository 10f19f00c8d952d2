/*
 * Static helpers for files, URLs, installed packages and maps. deletePath walks directories depth
 * first, and getFilesMap and readFile build results from directory listings and file contents.
 * Most methods return an empty value, null or false instead of throwing.
 */
package com.bytedance.flutter.vessel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Utils {
    /**
     * Delete file with path. DANGER operation, use carefully!
     */
    public static void deletePath(String folderPath) {
        File f = new File(folderPath);

        if (!f.exists()) {
            return;
        }

        // A directory is emptied first because File.delete removes only empty directories.
        if (f.isFile() == true) {
            f.delete();
            return;
        }

        String[] sublist = f.list();
        if (sublist == null) {
            return;
        }

        for (String file : sublist) {
            if (file == null) {
                continue;
            }
            // Avoids a doubled separator; for example, /a/ with b gives /a/b.
            String name = folderPath.endsWith(File.separator) ?
                    folderPath + file :
                    folderPath + File.separator + file;
            File subFile = new File(name);

            if (subFile.isFile() == true) {
                subFile.delete();
            }

            // Subdirectories are emptied by recursion before this directory's own delete. A delete
            // that fails is ignored and leaves the parent in place.
            if (subFile.isDirectory() == true) {
                deletePath(name);
            }
        }

        f.delete();
    }

    public static String getDomainFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        // getHost can return null, for example for abc, which has no scheme.
        return uri.getHost();
    }

    /**
     * 填充参数 filesMap
     * 格式为一个json, { 文件名: 文件路径 }
     */
    public static JSONObject getFilesMap(String mapStr) {
        if (TextUtils.isEmpty(mapStr)) {
            return null;
        }

        JSONObject fileObj = new JSONObject();
        try {
            // Each comma-separated directory adds its direct children as name-to-absolute-path
            // entries. A name repeated in a later directory overwrites the earlier path.
            // Non-directories are skipped because listFiles returns null for them.
            String[] lstStr = mapStr.split(",");
            int i;
            for (String item : lstStr) {
                File baseFile = new File(item);
                File[] files = baseFile.listFiles();
                if (files == null) {
                    continue;
                }
                for (i = 0; i < files.length; i++) {
                    fileObj.put(files[i].getName(), files[i].getAbsolutePath());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return fileObj;
    }

    public static String getSafeStringFromMap(Object key, Map map) {
        String result;
        Object temp = map.get(key);
        if (temp == null) {
            result = "";
        } else {
            // Only a missing key or a null value gives the empty string; a non-String value throws
            // ClassCastException.
            result = (String) temp;
        }
        return result;
    }

    public static boolean hasClass(String className) {
        try {
            // Class.forName also initializes the class, so its static initializers run on a true
            // result.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 用于校验一个应用是否已经安装
     *
     * @param packageName 应用包名
     * @return true 已安装 false 未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {

        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        List<PackageInfo> packageInfoList;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Any exception from the package manager counts as not installed, as does an empty
            // list.
            packageInfoList = packageManager.getInstalledPackages(0);
        } catch (Exception e) {
            return false;
        }
        if (packageInfoList == null || packageInfoList.isEmpty()) {
            return false;
        }
        for (PackageInfo info : packageInfoList) {
            if (info != null && TextUtils.equals(packageName, info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断应用是否需要升级：没有 Activity 能响应给定的 action 时视为需要升级
     *
     * @param action 要查询的 action
     * @return true 需要升级 false 不需要升级
     */
    public static boolean isAppNeedUpgrade(Context context, String action) {
        if (context == null || TextUtils.isEmpty(action)) {
            return true;
        }

        Intent intent = new Intent();
        intent.setAction(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // With CATEGORY_DEFAULT and MATCH_DEFAULT_ONLY, only activities that accept implicit
        // intents match.
        ActivityInfo activityInfo = intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
        if (activityInfo != null) {
            return false;
        }

        return true;
    }

    public static String readFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        StringBuilder infoBuilder = null;
        try {
            // A missing or empty file has length 0, so the method returns null rather than an
            // empty string.
            if (file.length() != 0) {
                FileInputStream inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader reader = new BufferedReader(inputStreamReader);

                infoBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so lines a and b come back as ab.
                    infoBuilder.append(line);
                }
                reader.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (infoBuilder == null) {
            return null;
        }
        return String.valueOf(infoBuilder);
    }
}
