/*
 * Decides whether a WebView resource response should be swapped for an empty blocked response, and
 * drives the lazy setup of the native rule engine behind that decision. Setup starts from
 * setEnabled or initWhenDownloadDone. Each of these runs initEngine at most once through its own
 * compareAndSet flag. initEngine checks the setting and the main process, loads the downloaded
 * native library, creates the AdblockInterceptor and runs any parse request queued while the
 * engine was null. A caller waiting on setEnabled gets one answer through enableCallback, from
 * whichever comes first: library load, download failure or a five-minute timer.
 */
package com.bytedance.lynx.webview.adblock;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.bytedance.lynx.webview.download.DownloadManager;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.SdkRuntime;
import com.bytedance.lynx.webview.internal.SdkStats;
import com.bytedance.lynx.webview.internal.SettingsStore;
import com.bytedance.lynx.webview.util.Logger2;
import com.bytedance.lynx.webview.util.ProcessUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class AdblockController {
    /**
     * Last value passed to setEnabled; isReady needs it to be true.
     */
    private final AtomicBoolean adblockEnabled = new AtomicBoolean(false);
    /**
     * Read once in the constructor. Later changes to the setting are seen by initEngine but not
     * here, so isReady and parseRulesAsync keep the value from creation.
     */
    private final AtomicBoolean settingEnabled = new AtomicBoolean(false);
    /**
     * Serializes initEngine, which both triggers can reach from different threads, so library
     * loading and engine creation never overlap.
     */
    private final Object switchLock = new Object();
    /**
     * Each flag lets its own trigger run initEngine once. The two triggers are independent, so
     * initEngine can run up to twice.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    private final AtomicBoolean downloadDone = new AtomicBoolean(false);

    /**
     * Only the latest request made before the engine existed is kept. A newer request replaces an
     * older one, and the older request's callback is not called.
     */
    private final AtomicReference<PendingParse> pendingParse = new AtomicReference<>(null);

    /**
     * Holds at most one waiting setEnabled callback. runEnableCallback takes it with
     * getAndSet(null), so it is answered once even though load, download failure and the timer all
     * try to answer it.
     */
    private final AtomicReference<ValueCallback<Boolean>> enableCallback =
            new AtomicReference<>(null);

    private final String libraryName = "libadblock_component.so";
    private final String loadResultKey = "scc_load_sys_adblock_engine_result";

    private volatile DownloadState downloadState = DownloadState.NOT_DOWNLOAD;
    /**
     * Once this is LOAD_SUCCESS, tryLoadLibrary returns false, so a second initEngine neither
     * reloads the library nor recreates the engine.
     */
    private volatile LoadState loadState = LoadState.NOT_LOAD;
    private volatile ParseState parseState = ParseState.NOT_PARSE;

    /**
     * Null until the library has loaded. setEnabled and parseRulesAsync check it to decide between
     * answering now and deferring.
     */
    private volatile AdblockInterceptor engine;

    private void createEngine() {
        Logger2.info("ensureCreateLoadEngine create adblock engine");
        engine = AdblockInterceptor.getInstance();
    }

    /**
     * Returns false and leaves parseState unchanged when no engine exists. Otherwise it records
     * the engine's result.
     */
    private boolean parseRules(String[] files, String[] md5s) {
        boolean parSuccess = false;
        if (engine != null) {
            parSuccess = engine.parseRustRules(files, md5s);
            if (parSuccess) {
                parseState = ParseState.PARSE_SUCCESS;
            } else {
                parseState = ParseState.PARSE_FAIL;
            }
        }
        return parSuccess;
    }

    /**
     * One instance is shared by every blocked request and is built on first use by the holder
     * class. Its stream has no bytes, so the blocked resource loads empty.
     */
    private static WebResourceResponse blockedResponse() {
        return BlockedResponseHolder.response;
    }

    private static class BlockedResponseHolder {
        private static WebResourceResponse response = new WebResourceResponse("text/plain",
                "UTF-8", new ByteArrayInputStream(new byte[0]));

    }

    private static class SingletonHolder {
        private static final AdblockController INSTANCE = new AdblockController();
    }

    public static AdblockController getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * The default of true applies to the settings lookup, and the config support check can still
     * turn the result off.
     */
    protected AdblockController() {
        boolean adblockSetting = isAdblockSwitchOn(true);
        settingEnabled.set(adblockSetting);
        SdkStats.putInfo("scc_adblock_switch", adblockSetting);
    }

    /**
     * The switch is read again here under the lock, not taken from settingEnabled, so a switch
     * turned off after construction prevents loading. The library must load before createEngine,
     * because the interceptor's constructor parses rules through native calls. Without the library
     * those calls fail and every rule set comes back null.
     */
    private void initEngine() {
        synchronized (switchLock) {
            boolean adblockSetting = isAdblockSwitchOn(true);
            if (!adblockSetting) {
                Logger2.info("adblock engine switch is false. Not init");
                SdkStats.putInfo(loadResultKey, "disable");
                return;
            }

            if (!ProcessUtils.isMainProcess(SdkRuntime.getInstance().getContext())) {
                Logger2.info("adblock engine only init in main process.");
                SdkStats.putInfo(loadResultKey, "notMainProcess");
                return;
            }

            boolean success = tryLoadLibrary();
            if (success) {
                createEngine();
                // Runs after createEngine so the queued parse finds a non-null engine.
                runPendingParse();
            }
        }
    }

    public boolean isAdblockSwitchOn(boolean defaultValue) {
        boolean settingOn = SettingsStore.getInstance()
                .getBooleanOrDefault("sdk_enable_scc_system_adblock", defaultValue);
        return settingOn && SdkRuntime.getInstance().getConfig().isAdblockSupported();
    }

    private void initWhenFirstEnable() {
        if (initStarted.compareAndSet(false, true)) {
            Logger2.info("initWhenFirstEnable");
            initEngine();
        }
    }

    public void initWhenDownloadDone() {
        if (downloadDone.compareAndSet(false, true)) {
            Logger2.info("initWhenDownloadDone");
            initEngine();
        }
    }

    private void runEnableCallback(boolean ret) {
        Logger2.info("runSetAdblockEnableCallBack call");
        ValueCallback<Boolean> callback = enableCallback.getAndSet(null);
        if (callback != null) {
            callback.onReceiveValue(ret);
        }
    }

    /**
     * True only after setEnabled(true), with the constructor-time setting on, and once the engine
     * exists.
     */
    public boolean isReady() {
        return adblockEnabled.get() && settingEnabled.get() && engine != null;
    }

    /**
     * Arguments of a parse requested before the engine existed; runPendingParse replays them.
     */
    private class PendingParse {
        private String[] files;
        private String[] md5s;
        ValueCallback<Boolean> callback;

        public PendingParse(String[] files, String[] md5s, ValueCallback<Boolean> callback) {
            this.files = files;
            this.md5s = md5s;
            this.callback = callback;
        }
    }

    private enum DownloadState {
        NOT_DOWNLOAD, DOWNLOAD_START, DOWNLOAD_SUCCESS, DOWNLOAD_FAIL
    }

    private enum LoadState {
        NOT_LOAD, HAVE_TRY_LOAD, LOAD_SUCCESS, LOAD_FAIL
    }

    private enum ParseState {
        NOT_PARSE, PARSE_SUCCESS, PARSE_FAIL
    }

    /**
     * Catches Throwable so a missing or unloadable file becomes false instead of propagating out
     * of initEngine.
     */
    public boolean loadLibrary(String libraryPath) {
        boolean isSuccess = true;
        try {
            System.load(libraryPath);
        } catch (Throwable e) {
            isSuccess = false;
            Logger2.error("Load system adblock engine error: " + e);
        }
        return isSuccess;
    }

    private boolean tryLoadLibrary() {
        Logger2.info("tryLoadAdblockLibrary");
        if (loadState == LoadState.LOAD_SUCCESS) {
            return false;
        }
        // Recorded before any check, so the early return for an empty path leaves "notLoad" in the
        // stats and loadState at HAVE_TRY_LOAD.
        SdkStats.putInfo(loadResultKey, "notLoad");
        loadState = LoadState.HAVE_TRY_LOAD;
        DownloadManager.DownloadSnapshot snapshot =
                DownloadManager.getInstance("AdblockEngine").getUsedSnapshot();
        String libraryDir = snapshot.getDecompressPath();
        String version = snapshot.getVersion();
        // An empty decompress path means nothing is downloaded. The method returns without loading
        // and without answering the waiting callback.
        if (libraryDir.isEmpty()) {
            Logger2.info("adblock engine library library not exist.");
            return false;
        }
        // The snapshot's decompress path is used as the directory, for example "dir" + "/" +
        // "libadblock_component.so".
        boolean isSuccess = loadLibrary(libraryDir + File.separator + libraryName);
        if (isSuccess) {
            loadState = LoadState.LOAD_SUCCESS;
            SdkStats.putInfo(loadResultKey, "loadSuccess");
            Logger2.info("adblock engine library load success.");
        } else {
            loadState = LoadState.LOAD_FAIL;
            SdkStats.putInfo(loadResultKey, "loadFail");
            Logger2.info("adblock engine library load fail.");
        }
        SdkStats.reportEvent(EventType.ADBLOCK_ENGINE_LOAD_RESULT, isSuccess);

        // The waiting callback gets the raw load result, and it gets it before createEngine runs
        // in initEngine.
        runEnableCallback(isSuccess);
        SdkStats.putInfo("scc_load_sys_adblock_engine_version", version);
        return isSuccess;
    }


    /**
     * The flag is set before the first-enable init so that isReady reflects it as soon as the
     * engine exists. When an engine already exists, the callback is answered at once with isReady.
     */
    public void setEnabled(boolean enabled, ValueCallback<Boolean> callback) {
        adblockEnabled.set(enabled);
        initWhenFirstEnable();
        SdkStats.putInfo("scc_adblock_enable", enabled);
        if (callback != null) {
            if (engine != null) {
                callback.onReceiveValue(isReady());
            } else {
                // Answer later, once the engine is loaded or the timeout passes.
                enableCallback.set(callback);
                // 300000L ms is five minutes. Setting enableCallback replaces any earlier waiting
                // callback. If a load or a download failure answered first, getAndSet returns null
                // and the timer does nothing.
                SdkRuntime.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runEnableCallback(isReady());
                    }
                }, 300000L);
            }
        }
    }

    /**
     * Only failure answers the waiting callback; on success it is left for tryLoadLibrary or the
     * timer.
     */
    public void onDownloadResult(boolean success) {
        if (success) {
            downloadState = DownloadState.DOWNLOAD_SUCCESS;
        } else {
            downloadState = DownloadState.DOWNLOAD_FAIL;
            runEnableCallback(false);
        }
    }

    /**
     * The request is removed first so it runs once. A request with null files or md5s is dropped
     * without calling its callback.
     */
    private void runPendingParse() {
        PendingParse pendingParse = this.pendingParse.getAndSet(null);
        if (pendingParse == null || pendingParse.files == null || pendingParse.md5s == null) {
            return;
        }
        if (engine != null) {
            boolean success = parseRules(pendingParse.files, pendingParse.md5s);
            ValueCallback<Boolean> callback = pendingParse.callback;
            if (callback != null) {
                callback.onReceiveValue(success);
            }
        }
    }

    public void onDownloadStart() {
        downloadState = DownloadState.DOWNLOAD_START;
    }

    /**
     * When the setting is off, answers false at once. With an engine it parses on the calling
     * thread and returns the result. Without one it queues the request and returns false, and
     * runPendingParse calls the callback later.
     */
    public boolean parseRulesAsync(String[] files, String[] md5s, ValueCallback<Boolean> callback) {
        if (!settingEnabled.get()) {
            if (callback != null) {
                callback.onReceiveValue(false);
            }
            return false;
        }
        if (engine != null) {
            boolean success = parseRules(files, md5s);
            if (callback != null) {
                callback.onReceiveValue(success);
            }
            return success;
        } else {
            this.pendingParse.set(new PendingParse(files, md5s, callback));
            return false;
        }
    }

    /**
     * Main-frame requests are never blocked. A blocked sub-resource gets the shared empty
     * response. Any other marked response is returned only when its header value is "hasData";
     * otherwise the method returns null.
     */
    public WebResourceResponse interceptResponse(String main, WebResourceRequest request,
                                                 WebResourceResponse response) {
        if (response == null) {
            return null;
        }
        // Only responses marked with the adblock header are checked.
        Map<String, String> headers = response.getResponseHeaders();
        if (headers == null || !headers.containsKey("ttweb_adblock")) {
            return response;
        }
        Uri url = request.getUrl();
        // With no page URL, the request URL stands in as the page, which resourceTypeOf treats as
        // kMainFrame.
        if (main == null) {
            main = url.toString();
        }
        boolean isMainRequest = request.isForMainFrame();
        boolean blocked = !isMainRequest && shouldBlock(url, main);
        if (blocked) {
            // Payload is "*:::" + request URL + ":::" + page URL.
            SdkStats.reportEvent(EventType.ADBLOCK_BLOCK_URL, "*:::" + url.toString() + ":::" + main);
            return blockedResponse();
        }
        // Example: an unblocked script whose header value is "hasData" keeps its response, while
        // any other value yields null.
        String value = headers.get("ttweb_adblock");
        if (value != null) {
            if (value.equals("hasData")) {
                return response;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns false until isReady holds. The duration event is reported only when the engine was
     * actually asked.
     */
    private boolean shouldBlock(Uri url, String main) {
        boolean shouldBlock = false;
        if (isReady()) {
            long startTime = System.currentTimeMillis();
            shouldBlock = engine.shouldBlock(url, main);
            SdkStats.reportEvent(EventType.ADBLOCK_BLOCK_DURATION, System.currentTimeMillis() - startTime);
        }
        return shouldBlock;
    }
}
