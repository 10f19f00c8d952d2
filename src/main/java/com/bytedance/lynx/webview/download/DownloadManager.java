/*
 * Downloads a zip package for one named slot, checks its md5, unzips it, and then promotes its
 * record from the pending keys to the in-use keys of DownloadPrefs. downloadAndUpdate runs the
 * steps in order. It skips everything when the in-use md5 already matches, downloads unless a
 * finished download with that md5 is recorded, and unzips unless a decompress path is recorded.
 * Then applyUpdate moves the record. Progress is kept in preferences, so a later call resumes
 * after the last step that succeeded.
 */
package com.bytedance.lynx.webview.download;

import com.bytedance.lynx.webview.util.FileUtils;
import com.bytedance.lynx.webview.util.Logger2;
import com.bytedance.lynx.webview.util.PathUtils;
import com.bytedance.lynx.webview.internal.SdkRuntime;
import com.bytedance.lynx.webview.internal.SdkStats;

import java.io.File;
import java.util.HashMap;

public class DownloadManager {
     /**
      * Holds one manager per download name, created lazily and only through the synchronized
      * getInstance.
      */
     private static HashMap<String, DownloadManager> instances;

     /**
      * Held both when the in-use record is written and when getUsedSnapshot reads it, so those two
      * steps do not interleave.
      */
     private final Object lock = new Object();
     private final String downloadName;
     private final DownloadPrefs prefs;

     /**
      * Once set, later getUsedSnapshot calls return it without rereading preferences; volatile
      * lets the unlocked check see it.
      */
     private volatile DownloadSnapshot cachedSnapshot;

     private DownloadManager(String name) {
          this.downloadName = name;
          this.prefs = new DownloadPrefs(name);
     }


    /**
     * An instance with every field empty means no usable package is in use.
     */
    public class DownloadSnapshot {
        private String decompressPath;
        private String md5;
        private String version;
        private String abi;

        public DownloadSnapshot(String decompressPath, String md5, String version, String abi) {
            this.decompressPath = decompressPath;
            this.md5 = md5;
            this.version = version;
            this.abi = abi;
        }
        public String getDecompressPath() {
            return decompressPath;
        }

        public String getMd5() {
            return md5;
        }

        public String getVersion() {
            return version;
        }
    }

    public interface DownloadListener2{
         void onDownloadStart();
         void onDownloadResult(boolean success);
         void onDecompressResult(boolean success);
    }

    /**
     * Before unzipping, compares the recorded md5 with the file's actual md5. Each md5 mismatch or
     * unzip failure adds one to the persisted fail count that cleanupFailedDecompress reads. On
     * success it records the decompress path, which later calls use to skip this step, and deletes
     * the zip. On an unzip failure it removes the partial output.
     */
    private boolean decompressFile(String decompressPath) {
         String filePath = prefs.getPath();
         boolean finish = prefs.isFinished();

         if (filePath.isEmpty() || !finish) {
              Logger2.e("DownloadManager", "decompress fail: not download finish. file: " + filePath + " decompressPath: " + decompressPath);
              return false;
         }
         String md5 = prefs.getMd5();
         String realMd5 = FileUtils.md5(filePath);
         if (!md5.equals(realMd5)) {
              Logger2.e("DownloadManager", "decompress fail. md5 error. md5: " + md5 + " realMd5: " + realMd5);
              prefs.setDecompressFailCount(prefs.getDecompressFailCount() + 1);
              return false;
         }

         boolean res = FileUtils.unzip(filePath, decompressPath);
         if (res) {
              prefs.setDecompressPathValue(decompressPath);
              deleteFile(filePath);
              Logger2.e("DownloadManager", "decompress success. file: " + filePath + " decompressPath: " + decompressPath);
         } else {
              int failCount = prefs.getDecompressFailCount();
              ++failCount;
              prefs.setDecompressFailCount(failCount);
              deleteFile(decompressPath);
              Logger2.e("DownloadManager", "decompress fail: unzip error. file: " + filePath + " decompressPath: " + decompressPath);
         }
         return res;
    }

    /**
     * DownloadPluginUtil shares prefs for the segmented transfer. Only after a successful transfer
     * are version, abi, md5 and then the finished flag written; downloadAndUpdate checks md5 and
     * that flag together to skip a repeat download.
     */
    private boolean downloadPackage(String url, String md5, String path, String version, String abi, int segNum) {
         Logger2.e("DownloadManager", "create new download. DownloadName: " + downloadName + " url: " + url + " path: " + path);

         DownloadPluginUtil downloadPluginUtil = new DownloadPluginUtil(url, path, segNum, prefs);
         boolean success = downloadPluginUtil.download();
         if (success) {
              prefs.setVersion(version);
              prefs.setAbiValue(abi);
              prefs.setMd5(md5);
              prefs.setFinished(true);
              Logger2.e("DownloadManager", "download success. DownloadName: " + downloadName + " url: " + url + " path: " + path);
         } else {
              Logger2.e("DownloadManager", "download fail. DownloadName: " + downloadName + " url: " + url + " path: " + path);
         }

         return success;
    }

     public static synchronized DownloadManager getInstance(String name) {
          if (instances == null) {
               instances = new HashMap<>();
          }
          DownloadManager instance = instances.get(name);
          if (instance == null) {
               instance = new DownloadManager(name);
               instances.put(name, instance);
          }
          return instance;
     }

    /**
     * Accepts names of seven or more ASCII letters or digits: "a1b2c3d" passes, but "a1b2c3" and
     * "tmp-dir1" fail. cleanOldDirs deletes only names that pass.
     */
    private boolean isValidHash(String name) {
        if (name.length() < 7) {
            return false;
        }
        if (!name.matches("^[A-Za-z0-9]{7,}$")) {
            return false;
        }
        return true;
    }

    /**
     * Empty is the default that prefs getters return for unset keys, so an unset path deletes
     * nothing.
     */
    private void deleteFile(String path) {
         if (path.isEmpty()) {
           return;
         }
         File file = new File(path);
         if (file.exists()) {
           FileUtils.delete(file, true);
         }
    }

    /**
     * Fails without changing anything when no decompress path is recorded. Otherwise it copies the
     * pending record into the in-use keys and then clears the pending keys, including the fail
     * count and segment flags.
     */
    private boolean applyUpdate() {
        String url = prefs.getUrl();
        String md5 = prefs.getMd5();
        String path = prefs.getPath();
        String version = prefs.getVersion();
        String abi = prefs.getAbi();
        String decompressPath = prefs.getDecompressPath();
        long size = prefs.getSize();

        if(decompressPath.isEmpty()){
            Logger2.e("DownloadManager", "update fail. Reason: decompress. DownloadName: " + downloadName + " url: " + url);
            return false;
        }

        saveUpdateInfo(url, md5, path, decompressPath, version, abi, size);
        prefs.clear();
        Logger2.e("DownloadManager", "update success. DownloadName: " + downloadName + " url: " + url);
        return true;
    }

    private void saveUpdateInfo(String url, String md5, String path, String decompressPath,String version, String abi, long size) {
        synchronized (lock) {
            prefs.saveUseInfo(url, md5, path, decompressPath, version, abi, size);
        }
    }

   /**
    * Keeps any entry whose name is a prefix of the in-use md5, the pending md5 or the snapshot
    * md5. For example, "abc1234" survives when the in-use md5 is "abc1234ef…". Any other entry is
    * deleted only if isValidHash accepts its name.
    */
   public void cleanOldDirs() {
        String downloadDir = PathUtils.getDownloadDir(this.downloadName);
        File dir = new File(downloadDir);
        if (!dir.exists() || !dir.isDirectory()) {
          return;
        }

        String useMd5 = prefs.getUseMd5();
        String md5 = prefs.getMd5();
        String usedSnapShotMd5 = getUsedSnapshot().getMd5();
        String[] files = dir.list();
        for (int i = 0; i < files.length; ++i) {
            if (useMd5 != null && useMd5.startsWith(files[i])) {
               continue;
            }

            if (md5 != null && md5.startsWith(files[i])) {
               continue;
            }

            if (usedSnapShotMd5 != null && usedSnapShotMd5.startsWith(files[i])) {
                continue;
            }

            if (isValidHash(files[i])) {
                deleteFile(downloadDir + files[i]);
                Logger2.e("DownloadManager", "clean dir: " + downloadDir + files[i]);
            }
        }
    }

    /**
     * The count passes 5 on the sixth md5 or unzip failure. It then drops the file and every
     * pending key, so the next downloadAndUpdate starts a fresh download.
     */
    public void cleanupFailedDecompress() {
        int failCount = prefs.getDecompressFailCount();
        if (failCount > 5) {
            deleteFile(prefs.getPath());
            prefs.clear();
        }
     }

    /**
     * Runs on the calling thread. It returns true only when the md5 was already in use or
     * applyUpdate succeeded. Listener callbacks fire only for the steps that actually run.
     */
    public boolean downloadAndUpdate(String url, String md5, String path, String version, String abi, int segNum, String statsFlag, DownloadListener2 listener) {
         SdkStats.reportStatus(statsFlag, "downloading");
         boolean downloadSuccess = true;

         String useMd5 = prefs.getUseMd5(); // md5 of the package used
         // Same package already in use: only the in-use version and abi are rewritten.
         if (useMd5.equals(md5)) {
              Logger2.e("No need download. Only update version and abi. DownloadName: " + this.downloadName);
              prefs.setUseVersion(version);
              prefs.setUseAbi(abi);
              SdkStats.reportStatus(statsFlag, "updateSuccess");
              return true;
         }

         // Reuses a finished pending download of the same md5, for example after an earlier call
         // failed at the unzip step.
         boolean downloadFinish = prefs.getMd5().equals(md5) && prefs.isFinished();

         if (!downloadFinish) {
              if (listener != null) {
                   listener.onDownloadStart();
              }
              downloadSuccess = downloadPackage(url, md5, path, version, abi, segNum);
              if (listener != null) {
                   listener.onDownloadResult(downloadSuccess);
              }
         }

         if (downloadSuccess) {
              SdkStats.reportStatus(statsFlag, "downloadSuccess");
              // A recorded decompress path means an earlier call already unzipped this package, so
              // only applyUpdate remains.
              boolean decompressRes = !prefs.getDecompressPath().isEmpty();
              if (!decompressRes) {
                   decompressRes = decompressFile(PathUtils.getDownloadFile(this.downloadName, md5));
                   if (listener != null) {
                        listener.onDecompressResult(decompressRes);
                   }
              }
              if (decompressRes) {
                   SdkStats.reportStatus(statsFlag, "decompressSuccess");
                   boolean updateRes = applyUpdate();
                   if (updateRes) {
                       SdkStats.reportStatus(statsFlag, "updateSuccess");
                   }
                   return updateRes;
              }
         }
         // Reached after a failed download, a failed md5 check or a failed unzip. The fail count
         // grows on md5 and unzip failures.
         cleanupFailedDecompress();
         return false;
    }

    /**
     * Returns an uncached all-empty snapshot when the in-use path or md5 is empty, or when the
     * in-use abi differs from the device CPU abi. Each such call therefore rereads preferences.
     */
    public DownloadSnapshot getUsedSnapshot() {
        if (cachedSnapshot != null) {
            return cachedSnapshot;
        }

        synchronized (lock) {
            String path = prefs.getUseDecompressPath();
            String md5 = prefs.getUseMd5();
            String version = prefs.getUseVersion();
            String abi = prefs.getUseAbi();
            if (path.isEmpty() || md5.isEmpty() || !abi.equals(SdkRuntime.getCpuAbi())) {
               return new DownloadSnapshot("", "", "", "");
            }
            cachedSnapshot = new DownloadSnapshot(path, md5, version, abi);
            return cachedSnapshot;
        }
    }
}
