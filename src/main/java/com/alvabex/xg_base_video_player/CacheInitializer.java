/*
 * Sets up the video engine's data loader unless it is already running. It creates a cache folder
 * and a download folder, passes both paths to the engine, then starts the loader and prints any
 * start failure.
 */
package com.alvabex.xg_base_video_player;

import android.content.Context;

import com.ss.ttvideoengine.TTVideoEngine;

import java.io.File;

public class CacheInitializer implements CacheSetup {
    @Override
    public void initialize(Context context) {
        if (TTVideoEngine.dataLoaderIsRunning()) return;
        File cacheFile = new File(context.getCacheDir() + File.separator + "xg_flutter_video_cache");
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }
        TTVideoEngine.setStringValue(0, cacheFile.getAbsolutePath());
        File downloadFile = new File(context.getExternalFilesDir(null) + File.separator + "xg_flutter_video_download");
        boolean isDownloadDirSucc = true;
        if (!downloadFile.exists()) isDownloadDirSucc = downloadFile.mkdir();
        // If mkdir fails, only the download path is left unset; the loader is still started.
        if (isDownloadDirSucc) {
            TTVideoEngine.setStringValue(111, downloadFile.getAbsolutePath());
        }
        try {
            TTVideoEngine.startDataLoader(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
