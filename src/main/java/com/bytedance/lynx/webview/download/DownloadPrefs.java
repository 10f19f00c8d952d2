/*
 * Persists the download state of one named slot in a private SharedPreferences file named after
 * the slot. Keys form two sets. The pending set holds url, md5, path, version, abi, size,
 * decompress path, the finish flag, the fail count and the segment flags, and is filled while a
 * download is in progress. The use_ set describes the package now in use. saveUseInfo writes the
 * whole use_ set in one edit, while clear removes only the pending set. Each setter commits its
 * own edit with apply(), which updates memory at once and writes to disk in the background.
 */
package com.bytedance.lynx.webview.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.lynx.webview.internal.SdkRuntime;

public class DownloadPrefs {
    private final SharedPreferences preferences;

    // key
    private final String useUrlKey = "use_url";
    private final String useMd5Key = "use_md5";
    private final String usePathKey = "use_path";
    private final String useVersionKey = "use_version";
    private final String useAbiKey = "use_abi";
    private final String useSizeKey = "use_size";
    private final String useDecompressPathKey = "use_decompress_path";

    private final String urlKey = "url";
    private final String md5Key = "md5";
    private final String pathKey = "path";
    private final String versionKey = "version";
    private final String abiKey = "abi";
    private final String sizeKey = "size";
    private final String decompressPathKey = "decompress_path";

    /**
     * Both exist only in the pending set and are removed by clear().
     */
    private final String finishKey = "finish";
    private final String decompressFailCountKey = "decompress_fail_count";

    private final String segNumKey = "segNum";

    /**
     * All managers built with the same name share this file, because getSharedPreferences returns
     * one instance per name within a process.
     */
    public DownloadPrefs(String downloadName) {
        this.preferences = SdkRuntime.getInstance().getContext().getSharedPreferences(downloadName, Context.MODE_PRIVATE);
    }

    /**
     * Puts all seven in-use fields into one editor, so they are applied together rather than with
     * one apply per field.
     */
    public void saveUseInfo(String url, String md5, String path, String decompressPath, String version, String abi, long size) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(useUrlKey, url);
        edit.putString(useMd5Key, md5);
        edit.putString(usePathKey, path);
        edit.putString(useDecompressPathKey, decompressPath);
        edit.putString(useVersionKey, version);
        edit.putString(useAbiKey, abi);
        edit.putLong(useSizeKey, size);
        edit.apply();
    }

    /**
     * Reads segNum before removing it so that each segment flag can still be found; segNum 3
     * removes "segNum_0" to "segNum_2". When segNum is unset (-1), no segment key is removed. The
     * use_ keys are kept.
     */
    public void clear() {
        SharedPreferences.Editor editor = this.preferences.edit();
        int segNum = getSegNum();
        if (segNum > 0) {
            for (int i = 0; i < segNum; i++) {
                editor.remove(segmentKey(i));
            }
        }

        editor.remove(urlKey);
        editor.remove(md5Key);
        editor.remove(pathKey);
        editor.remove(decompressPathKey);
        editor.remove(versionKey);
        editor.remove(abiKey);
        editor.remove(segNumKey);
        editor.remove(sizeKey);
        editor.remove(finishKey);
        editor.remove(decompressFailCountKey);
        editor.apply();
    }

    /**
     * 0 when never set or after clear().
     */
    public int getDecompressFailCount() {
        return this.preferences.getInt(decompressFailCountKey, 0);
    }

    public void setDecompressFailCount(int count) {
        this.preferences.edit().putInt(decompressFailCountKey, count).apply();
    }

    public String getUrl() {
        return this.preferences.getString(urlKey, "");
    }
    public void setUrl(String url) {
        this.preferences.edit().putString(urlKey, url).apply();
    }

    public String getMd5() {
        return this.preferences.getString(md5Key, "");
    }

    public void setMd5(String md5) {
        this.preferences.edit().putString(md5Key, md5).apply();
    }

    public String getPath() {
        return this.preferences.getString(pathKey, "");
    }

    public void setPath(String path) {
        this.preferences.edit().putString(pathKey, path).apply();
    }

    public String getDecompressPath() {
        return this.preferences.getString(decompressPathKey, "");
    }

    public void setDecompressPathValue(String path) {
        this.preferences.edit().putString(decompressPathKey, path).apply();
    }

    public String getVersion() {
        return this.preferences.getString(versionKey, "");
    }

    public void setVersion(String version) {
        this.preferences.edit().putString(versionKey, version).apply();
    }

    /**
     * false by default and after clear().
     */
    public boolean isFinished() {
        return this.preferences.getBoolean(finishKey, false);
    }

    public void setFinished(boolean finished) {
        this.preferences.edit().putBoolean(finishKey, finished).apply();
    }

    /**
     * Empty when nothing is in use. DownloadManager compares it with a requested md5 to decide
     * whether to download.
     */
    public String getUseMd5() {
        return this.preferences.getString(useMd5Key, "");
    }

    public String getUseDecompressPath() {
        return this.preferences.getString(useDecompressPathKey, "");
    }

    public String getUseAbi() {
        return this.preferences.getString(useAbiKey, "");
    }

    /**
     * Rewrites one in-use field outside saveUseInfo; DownloadManager calls it when the requested
     * md5 is already in use.
     */
    public void setUseAbi(String value) {
        this.preferences.edit().putString(useAbiKey, value).apply();
    }

    public String getAbi() {
        return this.preferences.getString(abiKey, "");
    }

    public void setAbiValue(String value) {
        this.preferences.edit().putString(abiKey, value).apply();
    }

    /**
     * -1 marks an unset size, and applyUpdate copies that value into the in-use record unchanged.
     */
    public long getSize() {
        return this.preferences.getLong(sizeKey, -1);
    }

    public void setSize(long value) {
        this.preferences.edit().putLong(sizeKey, value).apply();
    }

    public void setUseVersion(String value) {
        this.preferences.edit().putString(useVersionKey, value).apply();
    }

    /**
     * -1 when never set; clear() treats any value up to 0 as having no segment keys.
     */
    public int getSegNum() {
        return this.preferences.getInt(segNumKey, -1);
    }

    public void  setSegNum(int value) {
        this.preferences.edit().putInt(segNumKey, value).apply();
    }

    /**
     * Segment keys share the segNum prefix, so index 0 is stored under "segNum_0".
     */
    private String segmentKey(int index) {
        return segNumKey + "_" + index;
    }
    /**
     * false when unset, so a segment without a stored flag counts as unfinished.
     */
    public boolean isSegmentFinished(int index) {
        return this.preferences.getBoolean(segmentKey(index), false);
    }

    public void setSegmentFinished(int index, boolean finished) {
        this.preferences.edit().putBoolean(segmentKey(index), finished).apply();
    }

    public String getUseVersion() {
        return this.preferences.getString(useVersionKey, "");
    }
}
