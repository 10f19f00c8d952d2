/*
 * Describes one plugin: its settings parsed from JSON, its Parcel form, and an integer lifeState
 * that the query methods read. loadPlugin runs once per instance under loadLock and works in this
 * order: it cleans up old install directories, finds the highest flagged version directory whose
 * APK exists, and checks that version against the version range, the built-in version and MD5,
 * host compatibility and ABI. If that check fails, the main process copies the built-in APK out of
 * assets and installs it. install checks an APK, hands it to PluginInstaller under installLock,
 * records its MD5 and version flag in PluginMetaManager, updates version and lifeState, and posts
 * callbacks to the handler given to setHandler.
 */
package com.bytedance.mira.plugin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.mira.HostConfig;
import com.bytedance.mira.MiraContextHolder;
import com.bytedance.mira.MiraRegistry;
import com.bytedance.mira.PluginCallback;
import com.bytedance.mira.core.MetaKvManager;
import com.bytedance.mira.core.PluginMetaManager;
import com.bytedance.mira.helper.NativeLibUtils;
import com.bytedance.mira.helper.ProcessUtils;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.util.FileDeleter;
import com.bytedance.mira.util.IoUtils;
import com.bytedance.mira.util.MiraEnvUtils;
import com.bytedance.mira.util.Md5Utils;
import com.bytedance.mira.util.PluginPathUtils;
import com.bytedance.mira.pm.packageinfo.PackageInfoUtils;
import com.bytedance.reflect.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Plugin implements Parcelable {
    /*
     * 插件信息
     * */
    public String packageName; //插件包名
    /* 发版 build 版本 */
    public String releaseBuild;
    /* 插件版本 */
    //已安装插件的版本，未安装为-1
    public int version = -1;
    /*
     * 插件类型
     */
    @Deprecated
    public int pluginType;
    /* 插件配置的内置版本*/
    public int internalVersion;
    /* 插件配置的内置的md5 */
    public String internalMd5;
    /* 插件内置时是否作为so文件存在 */
    @Deprecated
    public boolean internalAsSo;
    /* 插件是否支持资源共享 */
    public boolean shareRes = true;
    /* 插件apk可安装的最低版本 */
    public int minVersion;
    /* 插件apk可安装的最高版本 */
    public int maxVersion = Integer.MAX_VALUE;
    /* 插件传递的额外字段*/
    private JSONObject extraData;
    /* 插件额外包含的包名 */
    public List<String> extraPackages = new ArrayList<>();
    /* 插件加载类时是否委托到宿主 */
    public boolean loadAsHostClass;
    /* debug版本是否禁用 */
    public boolean disabledInDebug;
    /* 路由模块名称 */
    public String routerModuleName;
    /* 路由正则匹配 */
    public String routerRegExp;
    /* 插件生命周期状态 */
    public volatile int lifeState = 1;
    /* 标志是否autoStart启动 */
    public boolean autoStart;
    /* 宿主版本发生变化时，插件重装的策略 */
    public int reinstallIfRomUpdate;
    /* 安装后是否删除插件中的native库 */
    public boolean enableDeleteNativeEntry;
    /* 加载该插件时，需verify该类 */
    public String classToVerify;

    public Plugin() {
    }

    /**
     * Missing keys fall back to defaults: empty strings from optString, 0 for the built-in and
     * minimum versions, Integer.MAX_VALUE for maxVersionCode and true for shareRes. releaseBuild,
     * version and lifeState keep their field defaults, and a JSONException from reading an
     * extraPackages element is passed on to the caller.
     */
    public Plugin(JSONObject jo) throws JSONException {
        packageName = jo.optString("packageName");
        pluginType = jo.optInt("pluginType");
        shareRes = jo.optBoolean("shareRes", true);

        classToVerify = jo.optString("classToVerify");

        internalMd5 = jo.optString("internalPluginMD5");
        internalVersion = jo.optInt("internalPluginVersion", 0);

        routerModuleName = jo.optString("routerModuleName");
        routerRegExp = jo.optString("routerRegExp");

        minVersion = jo.optInt("minVersionCode", 0);
        maxVersion = jo.optInt("maxVersionCode", Integer.MAX_VALUE);

        loadAsHostClass = jo.optBoolean("loadAsHostClass", false);
        disabledInDebug = jo.optBoolean("disabledInDebug", false);
        internalAsSo = jo.optBoolean("internalAsSo", false);

        reinstallIfRomUpdate = jo.optInt("reinstallIfRomUpdate", 0);
        enableDeleteNativeEntry = jo.optBoolean("enableDeleteNativeEntry", false);

        JSONArray extraPackagesJson = jo.optJSONArray("extraPackages");
        if (extraPackagesJson != null) {
            for (int i = 0; i < extraPackagesJson.length(); i++) {
                extraPackages.add(extraPackagesJson.getString(i));
            }
        }

        JSONObject extraDataJson = jo.optJSONObject("extraData");
        if (extraDataJson != null) {
            extraData = extraDataJson;
        }
    }

    /* 插件有效判断条件
     * 1. packageName不能为空
     * 2. type为内置插件的时候，内置的版本号和md5不能为空
     * 3. 内置的版本号和md5需同时配置*/
    boolean isConfigValid() {
        if (TextUtils.isEmpty(packageName)) {
            MiraLogger.d("mira", "Plugin isValid missing mPackageName.");
            return false;
        }
        // Type 1 needs both built-in fields set. The next two checks apply to every type and
        // require that the version and MD5 are configured together: for example, version 3 with an
        // empty MD5 fails, and version 0 with an MD5 fails too.
        if (pluginType == 1) {
            if (internalVersion <= 0) {
                MiraLogger.d("mira", "Plugin isValid[" + packageName + "] missing internalPluginVersion.");
                return false;
            }
            if (TextUtils.isEmpty(internalMd5)) {
                MiraLogger.d("mira", "Plugin isValid[" + packageName + "] missing internalPluginMD5.");
                return false;
            }
        }
        if (internalVersion > 0 && TextUtils.isEmpty(internalMd5)) {
            MiraLogger.d("mira", "Plugin isValid[" + packageName + "], "
                    + "mInternalPluginVersion = " + internalVersion
                    + " && mInternalPluginMD5 == " + internalMd5 + ".");
            return false;
        }
        if (internalVersion <= 0 && !TextUtils.isEmpty(internalMd5)) {
            MiraLogger.d("mira", "Plugin isValid[" + packageName + "], "
                    + "mInternalPluginVersion = " + internalVersion
                    + " && mInternalPluginMD5 == " + internalMd5 + ".");
            return false;
        }
        return true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side without
     * the other shifts every later value. shareRes, autoStart, classToVerify, the handler and the
     * install counters are not carried, so they take their field defaults, and an unparsable
     * extraData string becomes null.
     */
    protected Plugin(Parcel in) {
        packageName = in.readString();
        releaseBuild = in.readString();
        version = in.readInt();
        pluginType = in.readInt();
        extraPackages = in.createStringArrayList();
        minVersion = in.readInt();
        maxVersion = in.readInt();
        internalMd5 = in.readString();
        internalVersion = in.readInt();
        lifeState = in.readInt();
        routerModuleName = in.readString();
        routerRegExp = in.readString();
        internalAsSo = in.readByte() != 0;
        reinstallIfRomUpdate = in.readInt();
        loadAsHostClass = in.readByte() != 0;
        disabledInDebug = in.readByte() != 0;
        enableDeleteNativeEntry = in.readByte() != 0;
        try {
            String extraDataString = in.readString();
            extraData = extraDataString == null ? null : new JSONObject(extraDataString);
        } catch (Exception e) {
            extraData = null;
        }

    }

    /**
     * notifyListeners posts to this handler, so setHandler must be called before any install
     * reports a result.
     */
    private Handler mHandler;
    /**
     * Filled lazily from PluginPathUtils.getPluginDir by the scan and delete methods, which all
     * work on this directory.
     */
    private String pluginDirPath;

    void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public static final Creator<Plugin> CREATOR = new Creator<Plugin>() {
        @Override
        public Plugin createFromParcel(Parcel in) {
            return new Plugin(in);
        }

        @Override
        public Plugin[] newArray(int size) {
            return new Plugin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(releaseBuild);
        dest.writeInt(version);
        dest.writeInt(pluginType);
        dest.writeStringList(extraPackages);
        dest.writeInt(minVersion);
        dest.writeInt(maxVersion);
        dest.writeString(internalMd5);
        dest.writeInt(internalVersion);
        dest.writeInt(lifeState);
        dest.writeString(routerModuleName);
        dest.writeString(routerRegExp);
        dest.writeByte(internalAsSo ? (byte) 1 : (byte) 0);
        dest.writeInt(reinstallIfRomUpdate);
        dest.writeByte(loadAsHostClass ? (byte) 1 : (byte) 0);
        dest.writeByte(disabledInDebug ? (byte) 1 : (byte) 0);
        dest.writeByte(enableDeleteNativeEntry ? (byte) 1 : (byte) 0);
        // extraData travels as its JSON text, and a null object is written as a null string, which
        // the Parcel constructor turns back into null.
        dest.writeString(extraData == null ? null : extraData.toString());
    }

    private static final String TAG = "mira/init";

    // 8: LIFE_ACTIVE
    public boolean isLifeActive() {
        return lifeState == 8;
    }

    // 4: INSTALLED
    public boolean isInstalled() {
        // Every state from 4 upward counts as installed, which includes 7 (waiting for restart)
        // and 8 (active).
        return lifeState >= 4;
    }

    //待插件线程安装
    public boolean isPending() {
        // True for states 1 and 2, which includes the default state 1 of a new instance.
        return lifeState < 3;
    }

    // 是否为内置插件
    public boolean isInternal() {
        // Legacy type 1 or internalAsSo alone is enough; otherwise both a built-in MD5 and a
        // positive built-in version must be configured.
        return pluginType == 1 || internalAsSo || (!TextUtils.isEmpty(internalMd5) && internalVersion > 0);
    }

    public boolean isMarkedInstalled() {
        return PluginMetaManager.getInstance().isOfflineEnabled(packageName);
    }

    public boolean isReady() {
        // True only for 7 and 8, the two states at the top of the range.
        return lifeState >= 7;
    }

    //插件等待重启生效
    public boolean isWaitingRestart() {
        return lifeState == 7;
    }

    //插件尚未安装
    public boolean isNotInstalled() {
        // The exact complement of isInstalled: states below 4.
        return lifeState < 4;
    }

    /**
     * Counts install calls that have read package info but not yet finished their state update; it
     * goes up before installLock is taken and down just before installMonitor is notified.
     */
    AtomicInteger pendingInstalls = new AtomicInteger(0);
    /**
     * Shared by every install call on this instance and used to allow a single retry after the
     * first failure.
     */
    AtomicInteger failedCount = new AtomicInteger(0);
    /**
     * Waiters on this monitor are woken once after each install that reaches its state update.
     */
    Object installMonitor = new Object();
    Object installLock = new Object();
    Object loadLock = new Object();

    //插件是否加载到进程
    public boolean isLoaded() {
        // Only states 4 and 6 count, so 7 and 8 return false here even though isInstalled is true
        // for them.
        return lifeState == 4 || lifeState == 6;
    }

    // 加载已存在版本, 并在特殊情况下尝试安装内置版本
    void loadPlugin() {
        // This check skips the lock on the fast path; the check repeated inside the lock, together
        // with the volatile field, makes the body run once even when threads race.
        if (loaded) {
            return;
        }
        synchronized (loadLock) {
            if (loaded) {
                return;
            }

            //宿主升级时，判断内置插件是否更新，更新则重装
            int curHostVer = PluginManager.getInstance().getHostVersion();
            // Each of the three checks prefers the per-package record in MetaKvManager and falls
            // back to PluginMetaManager's shared answer when no per-package value has been stored
            // yet.
            boolean romUpdate = MetaKvManager.getInstance().hasRomLast(packageName) ? MetaKvManager.getInstance()
                    .isRomUpdated(packageName) : PluginMetaManager.getInstance().checkRomUpdated();
            boolean updateVersion = MetaKvManager.getInstance().hasUpdateVersion(packageName) ? MetaKvManager.getInstance()
                    .isUpdateVersionNewer(packageName, curHostVer) : PluginMetaManager.getInstance()
                    .isUpdateVersionNewer(curHostVer);
            boolean abiUpdate = MetaKvManager.getInstance().hasHostAbi(packageName) ? MetaKvManager.getInstance()
                    .isHostAbiUpdated(packageName) : PluginMetaManager.getInstance().isHostAbiUpdated();

            // Both cleanups run before the scan, so directories they remove, and version flags
            // they clear, are never chosen as the installed version.
            deleteIfRomUpdate(romUpdate);
            deleteIfNeeded();
            //获取已安装的最大有效版本
            int installedVer = getInstalledMaxVersion();
            if (isVersionValid(installedVer, curHostVer, updateVersion, abiUpdate)) {
                // A usable installed version becomes current with lifeState 4.
                updateVersion(installedVer, 4);
            } else {
                // With no usable version, 0 becomes the version to keep in deleteOtherExpired
                // unless the built-in copy installs; if that install fails, installedVer takes
                // whatever version holds, for example -1 on a fresh instance.
                installedVer = 0;
                // Only the main process copies the built-in APK, and only when the plugin is not
                // marked offline.
                if (isInternal() && ProcessUtils.isMainProcess(MiraContextHolder.getContext())
                        && !PluginMetaManager.getInstance().isOffline(packageName)) {
                    File file = copyFromAssets(PluginPathUtils.getPluginRootDir());
                    if (file != null) {
                        // fromLocal true lets install retry once if the first attempt fails.
                        install(file, null, true);
                        installedVer = version;
                    }
                }
            }
            // Removes every child of the plugin directory except version-installedVer and data;
            // for example, installedVer 0 removes all real version directories.
            deleteOtherExpired(installedVer);

            MiraLogger.i(TAG, "Plugin loadPlugins result=" + this);

            //更新记录的宿主版本和abi状态
            if (ProcessUtils.isMainProcess(MiraContextHolder.getContext())) {
                MetaKvManager.getInstance().setRomLast(packageName);
                MetaKvManager.getInstance().setUpdateVersionCode(packageName, curHostVer);
                MetaKvManager.getInstance().setHostAbiUpdated(packageName);
            }

            // Set only after every step has finished, so an exception above leaves it false and a
            // later call runs the whole load again.
            loaded = true;
        }
    }

    //标记插件是加载到宿主，准备完毕
    private volatile boolean loaded;

    //将assets中内置的插件拷贝到安装根目录
    private File copyFromAssets(String installRootDir) {
        try {
            // The built-in asset is stored as plugins/<packageName>.jar and lands as
            // <packageName>.apk in the root directory, which install then reads.
            String src = "plugins/" + packageName + ".jar";
            File dest = new File(installRootDir, packageName + ".apk");
            MiraLogger.i(TAG, "Plugin releaseCopyFile " + src + " --> " + dest.getAbsolutePath());
            InputStream in = MiraContextHolder.getContext().getAssets().open(src);
            FileOutputStream out;
            // If the output cannot be opened, the asset stream is closed here before the exception
            // reaches the outer catch.
            try {
                out = new FileOutputStream(dest);
            } catch (IOException e) {
                FileUtils.closeQuietly(in);
                throw e;
            }
            IoUtils.copyStream(in, out);
            if (dest.exists()) {
                return dest;
            }
        } catch (Exception e) {
            MiraLogger.e(TAG, "Plugin releaseCopyFile failed. " + packageName, e);
        }
        // Reached on any failure or when the copy is missing, and the method then returns null so
        // loadPlugin skips the install.
        MiraLogger.w(TAG, "Plugin releaseCopyFile not exist. " + packageName);
        return null;
    }

    /**
     * 安装插件apk，并根据结果更新插件的生命周期状态
     *
     * @param file 待安装的插件apk
     */
    boolean install(File file, PackageInfo pkgInfo, boolean fromLocal) {
        boolean installSuccess = false;
        try {
            MiraLogger.i("mira/install", "Plugin install from local file " + file + ", " + Thread.currentThread().getName());

            // Callers may pass package info they already parsed; otherwise it is read from the
            // file here.
            if (pkgInfo == null) {
                pkgInfo = PackageInfoUtils.getPackageInfo(file);
            }

            if (pkgInfo == null) {
                MiraLogger.w("mira/install", "Plugin read local file package info failed !!!");
                return false;
            }

            final String curPluginPkg = pkgInfo.packageName;
            final int curPluginVer = pkgInfo.versionCode;
            // Counted before the lock is taken, so a queued install is visible while another one
            // holds installLock.
            pendingInstalls.incrementAndGet();
            // 加锁防止并发安装
            synchronized (installLock) {
                MiraLogger.i("mira/install", "Plugin synchronized begin, plugin=" + Plugin.this);
                boolean apkValid = isApkValid(file, curPluginPkg, curPluginVer);
                if (apkValid) {
                    // 1. 安装插件apk
                    installSuccess = PluginInstaller.install(file, curPluginPkg, curPluginVer, classToVerify);

                    // 2. 安装成功后记录md5和版本标记
                    if (installSuccess) {
                        // The MD5 comes from the installed copy at the version path, not from the
                        // input file, which is deleted a few lines later.
                        String outputApkAbsPath = PluginPathUtils.getApkPath(packageName, curPluginVer);
                        String md5 = Md5Utils.getPathMd5(outputApkAbsPath);

                        HostConfig hostConfig = MiraRegistry.getInstance().getHostListener();

                        // Native libraries are removed from the installed APK only when the
                        // environment, the host config and this plugin all allow it.
                        if (MiraEnvUtils.isNativeLibDeleteEnabled()
                                && hostConfig != null && hostConfig.isDeleteNativeLib() && enableDeleteNativeEntry) {
                            MiraLogger.i("mira/install", "Plugin delete native lib, " + packageName + ":" + curPluginVer);
                            NativeLibUtils.deleteNativeLibs(new File(outputApkAbsPath));
                        }
                        PluginMetaManager.getInstance().setMd5(packageName, md5);
                        PluginMetaManager.getInstance().setVersionFlag(packageName, curPluginVer, true);
                        MiraLogger.i("mira/install", "Plugin markPluginInstalled, " + packageName + ":" + curPluginVer + " md5=" + md5);

                        //删除临时文件
                        FileDeleter.deleteFile(file);
                    }
                }

                // The lifeState change, the notification and the counter update happen under this
                // object's monitor, nested inside installLock.
                synchronized (this) {
                    if (apkValid) {
                        // When the plugin is active (8), the files and the version flag are
                        // already written but version and lifeState stay as they are; the new
                        // version is picked up on a later load.
                        if (lifeState != 8) {
                            // 3. 更新插件的生命周期标记位并通知监听者
                            if (installSuccess) {
                                // 根据安装结果，更新插件state
                                updateVersion(curPluginVer, 4);
                                MiraLogger.i("mira/install", "Plugin INSTALLED " + curPluginPkg + ":" + curPluginVer);
                                notifyListeners(packageName, installSuccess);
                            } else {
                                // 根据安装结果，更新插件state
                                lifeState = 3;
                                MiraLogger.i("mira/install", "Plugin INSTALL_FAILED" + curPluginPkg + ":" + curPluginVer);
                                notifyListeners(packageName, installSuccess);

                                // 4. 首次安装失败时重试一次，之后的失败删除文件
                                int count = failedCount.getAndIncrement();
                                if (count == 0 && fromLocal) {
                                    // The retry runs while installLock and this monitor are still
                                    // held; Java monitors are reentrant, so it goes through and
                                    // balances its own pendingInstalls increment.
                                    install(file, pkgInfo, false);
                                } else if (count > 0) {
                                    FileDeleter.deleteFile(file);
                                    MiraLogger.w("mira/install", "Plugin delete file by failedCount > 0 " + curPluginPkg + ":" + curPluginVer);
                                }
                            }
                        } else {
                            MiraLogger.w("mira/install", "Plugin LIFE_ACTIVE, valid next restart " + curPluginPkg + ":" + curPluginVer);
                        }
                    } else {
                        // A file that fails validation is deleted, which includes a file identical
                        // to the installed version.
                        FileDeleter.deleteFile(file);
                        MiraLogger.w("mira/install", "Plugin deleting invalid " + curPluginPkg + ":" + curPluginVer);
                    }

                    pendingInstalls.decrementAndGet();
                    synchronized (installMonitor) {
                        installMonitor.notifyAll();
                    }
                }
            }
        } catch (Throwable ignore) {
            MiraLogger.d("mira/install", "Plugin IMPOSSIBLE!!!");
        }
        return installSuccess;
    }

    /**
     * releaseBuild is read again from the APK metadata at the new version's path, so it matches
     * the version being set.
     */
    private void updateVersion(int newVersion, int newLifeState) {
        this.version = newVersion;
        this.lifeState = newLifeState;
        this.releaseBuild = readReleaseBuild(newVersion);
    }

    //校验待安装的插件apk是否有效
    private boolean isApkValid(File file, final String curPluginPkg, final int curPluginVer) {
        // 1. 判断package name是否相同
        if (!TextUtils.equals(packageName, curPluginPkg)) {
            MiraLogger.w("mira/install", "Plugin checkValid " + curPluginPkg + " package name not match !!!");
            return false;
        }
        // 2. 判断版本号是否在有效范围内
        if (!(curPluginVer >= minVersion && curPluginVer <= maxVersion)) {
            MiraLogger.w("mira/install", "Plugin checkValid " + curPluginPkg
                    + " " + String.format(" pluginApk ver[%s] not match plugin VerRange[%s, %s].", curPluginVer, minVersion, maxVersion));
            return false;
        }
        // 3. 判断版本号是否低于当前installed的版本号
        if (curPluginVer < version && (lifeState == 4 || lifeState == 7 || lifeState == 8)) {
            MiraLogger.w("mira/install", "Plugin checkValid " + curPluginPkg
                    + String.format(" pluginApk ver[%s] lower than installed plugin[%s].", curPluginVer, version));
            return false;
        }
        // 4. 判断apk文件是否存在
        if (file == null || !file.exists()) {
            MiraLogger.d("mira/install", "Plugin checkValid " + curPluginPkg + " pluginApk not exist.");
            return false;
        }
        // 5. 版本号相同时，判断md5是否相同，md5相同时，返回错误
        if (curPluginVer == version) {
            String curMd5 = PluginMetaManager.getInstance().getMd5(curPluginPkg);
            String localMd5 = Md5Utils.getFileMd5(file);
            if (curMd5.equals(localMd5)) {
                MiraLogger.d("mira/install", "Plugin checkValid " + curPluginPkg + " pluginApk with the same md5 has already installed.");
                return false;
            }
        }
        MiraLogger.i("mira/install", "Plugin checkValid " + curPluginPkg + ":" + curPluginVer + " true");
        return true;
    }

    // 检查已安装版本是否可用
    private boolean isVersionValid(int version, int curHostVer, boolean updateVersion, boolean abiUpdate) {
        // The version parameter hides the field, so these checks test the scanned version. A scan
        // result of -1 fails the first check.
        boolean isPlugValid = true;
        if (!(version >= 0 && version >= minVersion && version <= maxVersion)) {
            isPlugValid = false;
        }

        //内置插件需校验内置版本和md5
        if (isPlugValid && isInternal()) {
            // An installed version older than the built-in one is rejected, so the asset copy is
            // installed instead. An equal version must match the built-in MD5, ignoring case, and
            // a newer version is accepted.
            if (version < internalVersion) {
                isPlugValid = false;
                MiraLogger.w(TAG, "Plugin" + String.format(" checkVersionValid %s installed ver miss match, maxVer=%s , mInternalPluginVer=%s", packageName, version, internalVersion));
            } else if (version == internalVersion) {
                String curMd5 = PluginMetaManager.getInstance().getMd5(packageName);
                if (!internalMd5.equalsIgnoreCase(curMd5)) {
                    isPlugValid = false;
                    MiraLogger.w(TAG, "Plugin" + String.format(" checkVersionValid %s installed md5 miss match, md5=%s , mInternalPluginMD5=%s", packageName, curMd5, internalMd5));
                }
            }

        }

        // A host version of -1 skips the host compatibility range check.
        if (isPlugValid && curHostVer != -1) {
            int compatibleMinVersion = PluginMetaManager.getInstance().getHostMinVersion(packageName, version);
            int compatibleMaxVersion = PluginMetaManager.getInstance().getHostMaxVersion(packageName, version);
            if (curHostVer < compatibleMinVersion || curHostVer > compatibleMaxVersion) {
                isPlugValid = false;
                MiraLogger.w(TAG, "Plugin" + String.format(" checkVersionValid plugin[%s, ver=%s] is not compatible with host[update_ver_code=%s], hostCompatibleVer=[%s,%s]",
                        packageName, this.version, curHostVer, compatibleMinVersion, compatibleMaxVersion));
            }
        }

        // The ABI of the installed APK is checked only when the host ABI has changed since the
        // last recorded run.
        if (isPlugValid && abiUpdate && !NativeLibUtils.isCompatibleWithHostAbi(new File(PluginPathUtils.getApkPath(packageName, version)))) {
            isPlugValid = false;
            MiraLogger.w(TAG, "Plugin" + String.format(" checkVersionValid plugin[%s, ver=%s] not match hostAbi", packageName, version, curHostVer));
        }

        MiraLogger.i(TAG, "Plugin checkVersionValid, pkg=" + packageName + ", ver=" + this.version + ", valid=" + isPlugValid);
        return isPlugValid;
    }

    /**
     * 检查是否有del flag，如果有则清理掉插件文件和记录
     */
    private void deleteIfNeeded() {
        // The delete flag is cleared before the directory is removed, and only the main process
        // acts on it.
        if (ProcessUtils.isMainProcess(MiraContextHolder.getContext()) && PluginMetaManager.getInstance()
                .isDeleted(packageName)) {
            PluginMetaManager.getInstance().clearDeleted(packageName);
            deleteInstalledDir();
            MiraLogger.w(TAG, "Plugin deleteIfNeeded " + packageName);
        }
    }

    /**
     * 检查设置是否需要清理宿主更新时已安装的插件
     */
    private void deleteIfRomUpdate(boolean isRomUpdate) {
        //配置为0时不处理
        if (reinstallIfRomUpdate == 0) {
            return;
        }

        //没有宿主更新则直接退出
        if (!isRomUpdate) {
            return;
        }

        if (!MiraEnvUtils.isDeleteEnabled()) {
            return;
        }

        if (ProcessUtils.isMainProcess(MiraContextHolder.getContext())) {
            //策略1：先把已安装的最大有效版本拷贝到安装根目录
            int version = getInstalledMaxVersion();
            // Same range test as the start of isVersionValid; getInstalledMaxVersion returns -1
            // when nothing usable exists, and that value fails this test.
            if (reinstallIfRomUpdate == 1 && version >= 0 && version >= minVersion && version <= maxVersion) {
                String installApkPath = PluginPathUtils.getApkPath(packageName, version);
                try {
                    // The current time in the file name keeps repeated copies from overwriting
                    // each other in the root directory.
                    String targetPath = PluginPathUtils.getPluginRootDir() + "/" + packageName + System.currentTimeMillis() + ".apk";
                    IoUtils.copyFile(installApkPath, targetPath);
                    MiraLogger.i(TAG, "Plugin deleteIfRomUpdate, copy source to installDir, source=" + installApkPath + ", dest=" + targetPath);
                } catch (Exception e) {
                    MiraLogger.e(TAG, "Plugin deleteIfRomUpdate, copy source to installDir failed.", e);
                }
            }

            //删除插件文件
            if (reinstallIfRomUpdate == 1 || reinstallIfRomUpdate == 2) {
                deleteInstalledDir();
                MiraLogger.w(TAG, "Plugin deleteIfRomUpdate, pkg=" + packageName);
            }
        }
    }

    private void deleteInstalledDir() {
        if (TextUtils.isEmpty(pluginDirPath)) {
            pluginDirPath = PluginPathUtils.getPluginDir(packageName);
        }

        //删除前先清除各版本目录的安装标记
        File pluginDir = new File(pluginDirPath);
        // listFiles is called only for its filter's side effect, which clears the version flag of
        // each version-N directory. The filter returns false, so nothing is collected, and a
        // missing directory makes listFiles skip the filter.
        pluginDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fileName = file.getName();
                if (fileName.matches("^version-(\\d+)$")) {
                    int version = Integer.parseInt(fileName.split("-")[1]);
                    PluginMetaManager.getInstance().setVersionFlag(packageName, version, false);
                }
                return false;
            }
        });

        // The flags are cleared first, so no version flag is left pointing at a directory that no
        // longer exists.
        FileDeleter.deletePath(pluginDirPath);
    }

    /**
     * 删除其他过期的文件夹
     */
    private void deleteOtherExpired(final int curVersion) {
        if (!ProcessUtils.isMainProcess(MiraContextHolder.getContext())) {
            return;
        }
        if (TextUtils.isEmpty(pluginDirPath)) {
            pluginDirPath = PluginPathUtils.getPluginDir(packageName);
        }
        final String installDir = "version-" + curVersion;
        File pluginDir = new File(pluginDirPath);

        pluginDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Example: with curVersion 5 and children version-3, version-5, data and tmp, the
                // children version-3 and tmp are deleted and the flag for version 3 is cleared.
                if (file != null && !installDir.equals(file.getName()) && !"data".equals(file.getName())) {
                    FileDeleter.deletePath(file.getAbsolutePath());
                    MiraLogger.w(TAG, "Plugin deleteOtherExpired " + file.getAbsolutePath());
                    //记录删除的信息
                    if (file.getName().matches("^version-(\\d+)$")) {
                        int version = Integer.parseInt(file.getName().split("-")[1]);
                        PluginMetaManager.getInstance().setVersionFlag(packageName, version, false);
                    }
                }
                return false;
            }
        });

    }

    /**
     * 获取已经安装的最大版本号
     */
    private int getInstalledMaxVersion() {
        if (TextUtils.isEmpty(pluginDirPath)) {
            pluginDirPath = PluginPathUtils.getPluginDir(packageName);
        }

        File pluginDir = new File(pluginDirPath);
        File[] versionDirs = pluginDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file != null && file.getName().matches("^version-(\\d+)$");
            }
        });
        // -1 means no usable version. Directory order is arbitrary, but the greater-than test
        // keeps the maximum.
        int installedVer = -1;
        if (versionDirs != null && versionDirs.length > 0) {
            for (File versionDir : versionDirs) {
                int ver = Integer.parseInt(versionDir.getName().split("-")[1]);
                // Example: version-2, flagged and with its APK present, and version-5, not
                // flagged, give 2, because an unflagged directory or one with a missing APK is
                // skipped.
                if (ver > installedVer) {
                    // 不作为有效安装版本：未标记为已安装
                    if (!PluginMetaManager.getInstance().isVersionFlagSet(packageName, ver)) {
                        continue;
                    }
                    // 不作为有效安装版本：apk文件不存在
                    String apkPath = PluginPathUtils.getApkPath(packageName, ver);
                    File apkFile = new File(apkPath);
                    if (!apkFile.exists()) {
                        continue;
                    }
                    installedVer = ver;
                }
            }
        }
        MiraLogger.i(TAG, "Plugin getInstalledMaxVersion, pkg=" + packageName + ", maxVer=" + installedVer);
        return installedVer;
    }

    private String readReleaseBuild(int curVersion) {
        try {
            String apkPath = PluginPathUtils.getApkPath(packageName, curVersion);
            // A missing sld_release_build key gives "empty", and any failure, such as a missing
            // APK, makes the exception text the result.
            return PackageInfoUtils.getPackageInfoWithFlags(new File(apkPath),
                    PackageManager.GET_META_DATA).applicationInfo.metaData.getString("sld_release_build", "empty");
        } catch (Throwable e) {
            return String.valueOf(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only packageName, version, loadAsHostClass and disabledInDebug are compared, and
        // hashCode uses the same fields. Since install changes version, an instance's hash changes
        // as well.
        if (o == null || Plugin.class != o.getClass()) return false;

        Plugin plugin = (Plugin) o;

        if (version != plugin.version) return false;
        if (loadAsHostClass != plugin.loadAsHostClass) return false;
        if (disabledInDebug != plugin.disabledInDebug) return false;
        return packageName != null ? packageName.equals(plugin.packageName) : plugin.packageName == null;
    }

    @Override
    public int hashCode() {
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + version;
        result = 31 * result + (loadAsHostClass ? 1 : 0);
        result = 31 * result + (disabledInDebug ? 1 : 0);
        return result;
    }

    public int getCompatibleMaxHostVer() {
        // Host version bounds recorded for the plugin's current version; isVersionValid uses the
        // same lookups.
        return PluginMetaManager.getInstance().getHostMaxVersion(packageName, version);
    }

    public int getCompatibleMinHostVer() {
        return PluginMetaManager.getInstance().getHostMinVersion(packageName, version);
    }

    public String getInstallDir() {
        // Versions 0 and -1 both resolve to the plugin's base directory rather than a version
        // directory.
        return version > 0 ? PluginPathUtils.getVersionDir(packageName, version) : PluginPathUtils.getPluginDir(packageName);
    }

    private void notifyListeners(final String packageName, final boolean installSuccess) {
        // Callbacks run on the handler's thread, and the callback list is read at run time rather
        // than when the post is made.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<PluginCallback> callbacks = MiraRegistry.getInstance().getPluginCallbacks();
                if (callbacks != null && callbacks.size() > 0) {
                    for (PluginCallback callback : callbacks) {
                        callback.onPluginStateChanged(packageName, installSuccess);
                    }
                }
            }
        });
    }

    @Override
    public String toString() {
        return "Plugin{" +
                "pkg=" + packageName +
                ", ver=" + version +
                ", type=" + pluginType +
                ", life=" + lifeState +
                '}';
    }
}
