/*
 * dir resolves a named folder under the app's external files directory, falling back to internal
 * files and then the JVM temp directory, and creates it; the public getters name those folders.
 * decodeBitmap and saveBitmap read and write images, and notifyMediaScan asks the media scanner to
 * index a saved file.
 */
package com.bytedance.ug.sdk.share.impl.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.ug.sdk.share.core.registry.ContextHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Where shared media are kept (under the app's own external or internal storage) and how they are
 * written.
 */
public class FileUtils {
    private static String dir(String name) {
        Context context = ContextHolder.getInstance().getContext();
        // getExternalFilesDir returns null when external storage is not available, which leads to
        // the internal fallback.
        File base = context != null ? context.getExternalFilesDir(null) : null;
        if (base == null && context != null) {
            base = context.getFilesDir();
        }
        // Without any context the folder goes under java.io.tmpdir.
        File dir = base != null ? new File(base, name) : new File(System.getProperty("java.io.tmpdir"), name);
        // The mkdirs result is ignored: an existing folder returns false yet is usable, and
        // callers get the path either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getShareCacheDir() {
        return dir("share_cache");
    }

    public static String getGalleryDir() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The public Pictures folder is used when it exists or can be made; otherwise images go to
        // the app's own "gallery" folder.
        if (pictures != null && (pictures.isDirectory() || pictures.mkdirs())) {
            return pictures.getAbsolutePath();
        }
        return dir("gallery");
    }

    public static String getVideoTempDir() {
        return dir("share_video_temp");
    }

    public static String getVideoSaveDir() {
        return dir("share_video");
    }

    public static Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        return BitmapFactory.decodeFile(path);
    }

    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || bitmap.isRecycled() || dir == null || name == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            // Names ending in ".png" are written as PNG, all others as JPEG at quality 90.
            Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 90, out);
        } catch (Exception e) {
            Logger2.error(e.toString());
            return false;
        }
    }

    public static void refreshGallery(Context context, String path, boolean isImage) {
        notifyMediaScan(context, path, isImage);
    }

    public static void notifyMediaScan(Context context, String path, boolean isImage) {
        if (context == null || path == null) {
            return;
        }
        // The broadcast asks the media scanner to index the file so gallery apps list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}
