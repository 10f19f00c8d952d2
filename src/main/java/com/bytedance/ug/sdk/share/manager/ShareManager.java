/*
 * Acts as a process-wide hub between the share SDK and its host app. initFromConfig copies the
 * host's dependencies into fields: the downloader, handlers, config sources, UI and dialog
 * providers, and listeners. Most other methods forward to one of these, or fall back to a fixed
 * default when it is absent. UI lookups try the configured UiProvider first and then the
 * UiProvider in ChannelRegistry, while share handling prefers ChannelRegistry's ShareHandler over
 * the configured one. Feature switches and tuning values come from getConfigValue, which reads
 * token settings before app settings and fetches either one lazily. Until initFromConfig runs, the
 * forwarding methods do nothing or return their defaults.
 */
package com.bytedance.ug.sdk.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;

import com.bytedance.ug.sdk.share.api.entity.RecognizeDialogClickType;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.core.event.ShareStats;
import com.bytedance.ug.sdk.share.core.init.ShareInitializer;
import com.bytedance.ug.sdk.share.core.thread.pool.DefaultExecutor;
import com.bytedance.ug.sdk.share.core.utils.ActivityUtils;
import com.bytedance.ug.sdk.share.core.utils.LogConfig;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;
import com.bytedance.ug.sdk.share.base.callback.ImageCallback;
import com.bytedance.ug.sdk.share.host.callback.PlatformShareListener;
import com.bytedance.ug.sdk.share.base.callback.DownloadListener;
import com.bytedance.ug.sdk.share.host.depend.AppInfo;
import com.bytedance.ug.sdk.share.host.depend.Executor;
import com.bytedance.ug.sdk.share.host.depend.Logger;
import com.bytedance.ug.sdk.share.host.depend.ShareDispatcher;
import com.bytedance.ug.sdk.share.host.depend.EventListener;
import com.bytedance.ug.sdk.share.host.depend.ImageDownloader;
import com.bytedance.ug.sdk.share.host.depend.ShareHandler;
import com.bytedance.ug.sdk.share.host.depend.TokenRecognizer;
import com.bytedance.ug.sdk.share.host.depend.RemoteConfig;
import com.bytedance.ug.sdk.share.host.depend.ActivityProvider;
import com.bytedance.ug.sdk.share.host.depend.ErrorHandler;
import com.bytedance.ug.sdk.share.host.depend.TokenHandler;
import com.bytedance.ug.sdk.share.host.depend.PreferenceProvider;
import com.bytedance.ug.sdk.share.host.depend.DialogController;
import com.bytedance.ug.sdk.share.host.depend.UiProvider;
import com.bytedance.ug.sdk.share.host.depend.ShareInitConfig;
import com.bytedance.ug.sdk.share.dialog.CancelableDialog;
import com.bytedance.ug.sdk.share.dialog.ContentDialog;
import com.bytedance.ug.sdk.share.dialog.PreviewDialog;
import com.bytedance.ug.sdk.share.dialog.RecognizeTokenDialog;
import com.bytedance.ug.sdk.share.dialog.ShareContentDialog;
import com.bytedance.ug.sdk.share.dialog.SimpleDialog;
import com.bytedance.ug.sdk.share.dialog.TokenDialogProvider;
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {
    private ImageDownloader imageDownloader;
    private TokenHandler tokenHandler;
    private RemoteConfig remoteConfig;
    private ErrorHandler errorHandler;
    private Executor executor;
    private Logger logger;
    private AppInfo appInfo;
    private ActivityProvider activityProvider;
    private ShareDispatcher shareDispatcher;
    /**
     * First source read by getConfigValue. While null, it is filled from
     * tokenRecognizer.getSettings() on the next lookup, and initFromConfig may replace it.
     */
    private JSONObject tokenSettings;
    /**
     * Second source read by getConfigValue, consulted only when the token settings lack a key.
     * While null, it is filled lazily from appInfo.getAppSettings().
     */
    private JSONObject appSettings;
    /**
     * Cache of the remote share config used by getShareConfigObject and getShareConfigString. It
     * is fetched from remoteConfig on first use and kept until initFromConfig replaces it.
     */
    private JSONObject shareConfig;
    private ShareHandler shareHandler;
    private TokenRecognizer tokenRecognizer;
    private EventListener eventListener;
    private UiProvider uiProvider;
    private DialogController dialogController;
    private PreferenceProvider preferenceProvider;
    /**
     * Set to true by initFromConfig only when the config reports itself loaded. Nothing here sets
     * it back to false, and isInitialized returns it.
     */
    private boolean configLoaded;

    /**
     * 获取当前有效的ShareHandler，优先使用通道管理器中的处理程序
     *
     * @return 有效的ShareHandler
     */
    private ShareHandler getActiveHandler() {
        // The handler registered in ChannelRegistry wins over the one from initFromConfig.
        // handleShare and prepareShare both go through here, so for a given registry state they
        // reach the same handler.
        ShareHandler registryHandler = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getShareHandler();
        if (registryHandler != null) {
            return registryHandler;
        }
        return shareHandler;
    }

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
     * single instance is created lazily and thread-safely without locking.
     */
    private static class InstanceHolder {
        private static ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Written by both initFromConfig and setPanelEnabled; whichever runs last decides what
     * isPanelEnabled reports.
     */
    private boolean panelEnabled = false;
    private boolean debugEnabled = false;

    private ShareManager() {
        // No logic here
    }

    /**
     * Local switch combined with the config key enable_album_parse in isAlbumTokenEnabled; both
     * must be true.
     */
    private boolean albumParseEnabled = true;

    /**
     * Credentials cached from the remote share config. Each one is fetched again on every call
     * while it is null or empty, and kept once a non-empty value is found.
     */
    private String dingdingToken;
    private String qqToken;
    private String toutiaoKey;
    private String toutiaoSource;
    /**
     * Local switch ANDed with the config key enable_text_token in isTextTokenAllowed.
     */
    private boolean textTokenEnabled = true;

    /**
     * 是否开启相册解析
     */
    private boolean isAlbumParseEnabled() {
        return (Boolean) getConfigValue("enable_album_parse", true);
    }

    private boolean isTextTokenEnabled() {
        return (Boolean) getConfigValue("enable_text_token", true);
    }

    /**
     * 获取配置值，优先使用口令配置中的值，其次使用应用配置中的值，如果都没有则使用默认值
     *
     * @param key          配置键
     * @param defaultValue 默认值
     * @return 配置值或默认值
     */
    private Object getConfigValue(String key, Object defaultValue) {
        // Returns the first hit in the order tokenSettings, then appSettings, else defaultValue.
        // For example, if the token settings lack enable_text_token and the app settings hold
        // false, the result is false; if neither has the key, the default true comes back. A
        // settings object that its provider returned as null is requested again on each call. Any
        // Throwable from the providers or from JSON access is printed and turns into the default.
        // The result is untyped, so callers cast it, and the stored JSON type must match that
        // cast.
        try {
            if (tokenSettings == null && tokenRecognizer != null) {
                tokenSettings = tokenRecognizer.getSettings();
            }
            // has() also finds a key mapped to JSON null, and opt then returns that null marker
            // instead of falling through to the app settings.
            if (tokenSettings != null && tokenSettings.has(key)) {
                return tokenSettings.opt(key);
            }
            if (appSettings == null && appInfo != null) {
                appSettings = appInfo.getAppSettings();
            }
            if (appSettings != null && appSettings.has(key)) {
                return appSettings.opt(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 图片下载loading的延迟时间，默认150毫秒
     */
    public int getImageDownloadLoadingDelay() {
        // The stored value must be a JSON integer to pass the Integer cast; 150 applies when
        // neither settings object has the key.
        return (Integer) getConfigValue("image_download_loading_delay", 150);
    }

    /**
     * 设置是否支持文字口令识别
     */
    public void setTextTokenEnabled(boolean textTokenEnabled) {
        this.textTokenEnabled = textTokenEnabled;
    }

    /**
     * 获取口令识别接口类
     */
    public TokenRecognizer getTokenRecognizer() {
        return tokenRecognizer;
    }

    /**
     * 获取JSONObject配置项
     */
    public JSONObject getShareConfigObject(String key) {
        // Returns null when there is no remote config source, the source yields null, the key is
        // missing, or the value is not a JSON object, because optJSONObject returns null in that
        // last case.
        try {
            if (shareConfig == null && remoteConfig != null) {
                shareConfig = remoteConfig.getConfig();
            }
            if (shareConfig != null) {
                return shareConfig.optJSONObject(key);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取String配置项
     */
    public String getShareConfigString(String key) {
        try {
            if (shareConfig == null && remoteConfig != null) {
                shareConfig = remoteConfig.getConfig();
            }
            if (shareConfig != null) {
                // optString yields an empty string for a missing key, and the check below turns
                // both missing and empty values into null for the caller.
                String value = shareConfig.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理分享
     *
     * @return 指定处理逻辑可返回true，否则返回false
     */
    public boolean handleShare(Context context, ShareContent shareContent) {
        ShareHandler handler = getActiveHandler();
        // With no handler in the registry and none from initFromConfig, the share is reported as
        // not handled.
        if (handler != null) {
            return handler.handleShare(context, shareContent);
        }

        return false;
    }

    @Deprecated
    public float getTokenLongImageOffsetY() {
        // The config holds a dp value. A nonzero value is converted to pixels with the display
        // metrics of the ContextHolder context; for example, 10 at a density of 3.0 gives 30.0f.
        // Zero returns before that context is touched.
        int value = (Integer) getConfigValue("image_token_long_image_offset_y", 0);
        if (value != 0) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    com.bytedance.ug.sdk.share.core.registry.ContextHolder.getInstance().getContext().getResources().getDisplayMetrics());
        }

        return 0;
    }

    public void showToast(Context context, int stringId, int duration) {
        // A true return means the host UiProvider showed the toast. Only a missing provider or a
        // false return falls through to the registry's provider, whose return value is ignored.
        // With neither provider, no toast appears.
        if (uiProvider != null) {
            if (uiProvider.showToast(context, stringId, duration)) {
                return;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        if (registryUiProvider != null) {
            registryUiProvider.showToast(context, stringId, duration);
        }
    }

    public String getHostPackageName() {
        // Takes the package of the current activity, so the result is null whenever
        // getCurrentActivity finds none.
        Activity activity = getCurrentActivity();
        return activity != null ? activity.getPackageName() : null;
    }

    public void showToastWithIcon(Context context, int stringId, int duration, int iconId) {
        // Same fallback rule as showToast: a true return from the host provider ends the call.
        if (uiProvider != null) {
            if (uiProvider.showToastWithIcon(context, stringId, duration, iconId)) {
                return;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        if (registryUiProvider != null) {
            registryUiProvider.showToastWithIcon(context, stringId, duration, iconId);
        }
    }

    public String getQqToken() {
        if (!TextUtils.isEmpty(qqToken)) {
            return qqToken;
        }
        // Reads the qq string from the remote share config. A null result is stored as null and
        // retried on the next call.
        qqToken = getShareConfigString("qq");
        return qqToken;
    }

    public boolean isUseHostClipboard() {
        return (Boolean) getConfigValue("use_host_clipboard", true);
    }

    public RecognizeTokenDialog getRecognizeTokenDialog(Activity activity, TokenInfoBean tokenInfoBean) {
        // Lookup rule shared by the dialog getters: a non-null dialog from the host UiProvider
        // wins; otherwise the registry's UiProvider is asked, and the result is null when neither
        // exists.
        if (uiProvider != null) {
            RecognizeTokenDialog dialog = uiProvider.getRecognizeTokenDialog(activity, tokenInfoBean);
            if (dialog != null) {
                return dialog;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        return registryUiProvider != null ? registryUiProvider.getRecognizeTokenDialog(activity, tokenInfoBean) : null;
    }

    /**
     * 获取指定渠道图标
     *
     * @param type 渠道类型
     * @return 渠道图标资源id
     */
    public int getShareIconResource(ShareChannelType type) {
        if (uiProvider != null) {
            int iconResource = uiProvider.getShareIconResource(type);
            // Zero counts as no icon, since valid resource ids are nonzero, and triggers the
            // registry fallback; 0 is also the final default.
            if (iconResource != 0) {
                return iconResource;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        return registryUiProvider != null ? registryUiProvider.getShareIconResource(type) : 0;
    }

    /**
     * 获取指定渠道名称
     *
     * @param type 渠道类型
     * @return 渠道名
     */
    public String getShareIconText(ShareChannelType type) {
        if (uiProvider != null) {
            String iconText = uiProvider.getShareIconText(type);
            // An empty or null name falls back to the registry provider. The final default is an
            // empty string, not null.
            if (!TextUtils.isEmpty(iconText)) {
                return iconText;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        return registryUiProvider != null ? registryUiProvider.getShareIconText(type) : "";
    }

    public SharePanel getSharePanel(Activity activity, ShareContent shareContent) {
        // Besides choosing the panel, this tags shareContent: from becomes undefined when the host
        // provider supplies a panel, and default otherwise. shareContent must be non-null on both
        // paths.
        if (uiProvider != null) {
            SharePanel panel = uiProvider.getSharePanel(activity);
            if (panel != null) {
                shareContent.setFrom("undefined");
                return panel;
            }
        }

        // The tag is set before the registry lookup, so default is recorded even when that lookup
        // returns null.
        shareContent.setFrom("default");

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        return registryUiProvider != null ? registryUiProvider.getSharePanel(activity) : null;
    }

    /**
     * 分享进度视图
     *
     * @return 分享进度视图
     */
    public SimpleDialog getShareProgressView(Activity activity) {
        if (uiProvider != null) {
            SimpleDialog dialog = uiProvider.getShareProgressView(activity);
            if (dialog != null) {
                return dialog;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        return registryUiProvider != null ? registryUiProvider.getShareProgressView(activity) : null;
    }

    /**
     * 分享口令弹窗
     *
     * @return 分享口令弹窗
     */
    public ShareContentDialog getShareTokenDialog(Activity activity) {
        if (uiProvider != null) {
            ShareContentDialog dialog = uiProvider.getShareTokenDialog(activity);
            if (dialog != null) {
                return dialog;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        return registryUiProvider != null ? registryUiProvider.getShareTokenDialog(activity) : null;
    }


    public SharedPreferences getSharedPreferences(String name) {
        // Returns null when initFromConfig supplied no PreferenceProvider, so callers must check
        // before use.
        return preferenceProvider != null ? preferenceProvider.getSharedPreferences(name) : null;
    }

    public int getSaveVideoContinueShareDialogTimes() {
        return (Integer) getConfigValue("save_video_continue_share_dialog_times", -1);
    }

    public int getSaveVideoShareDialogTimes() {
        return (Integer) getConfigValue("save_video_share_dialog_times", 3);
    }

    public int getTokenButtonBgColor() {
        // Color.parseColor accepts #RRGGBB or #AARRGGBB. A config string in any other form makes
        // it throw IllegalArgumentException to the caller, because this parse sits outside
        // getConfigValue's try block.
        String bgColorStr = (String) getConfigValue("token_button_bg_color", "#f85959");
        return Color.parseColor(bgColorStr);
    }

    public int getTokenButtonTextColor() {
        String textColorStr = (String) getConfigValue("token_button_text_color", "#ffffff");
        return Color.parseColor(textColorStr);
    }

    public Activity getCurrentActivity() {
        // The activity tracked by ActivityUtils takes priority; the host ActivityProvider is asked
        // only when that is null.
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity == null && activityProvider != null) {
            activity = activityProvider.getActivity();
        }
        return activity;
    }

    /**
     * 获取头条授权key
     */
    public String getToutiaoKey() {
        if (!TextUtils.isEmpty(toutiaoKey)) {
            return toutiaoKey;
        }
        // Reads the key field of the toutiao object. An empty string is stored but not returned,
        // so the next call fetches again, and the caller gets null instead of an empty string.
        JSONObject toutiao = getShareConfigObject("toutiao");
        if (toutiao != null) {
            toutiaoKey = toutiao.optString("key");
            if (!TextUtils.isEmpty(toutiaoKey)) {
                return toutiaoKey;
            }
        }

        return null;
    }

    /**
     * 获取头条授权source
     */
    public String getToutiaoSource() {
        if (!TextUtils.isEmpty(toutiaoSource)) {
            return toutiaoSource;
        }
        // Same lookup and caching as getToutiaoKey, but for the source field of the toutiao
        // object.
        JSONObject toutiao = getShareConfigObject("toutiao");
        if (toutiao != null) {
            toutiaoSource = toutiao.optString("source");
            if (!TextUtils.isEmpty(toutiaoSource)) {
                return toutiaoSource;
            }
        }

        return null;
    }

    /**
     * 视频引导弹窗
     *
     * @param activity 上下文
     */
    public ContentDialog getVideoGuideDialog(Activity activity) {
        if (uiProvider != null) {
            ContentDialog dialog = uiProvider.getVideoGuideDialog(activity);
            if (dialog != null) {
                return dialog;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        return registryUiProvider != null ? registryUiProvider.getVideoGuideDialog(activity) : null;
    }

    public PreviewDialog getVideoShareDialog(Activity activity) {
        if (uiProvider != null) {
            PreviewDialog dialog = uiProvider.getVideoShareDialog(activity);
            if (dialog != null) {
                return dialog;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        return registryUiProvider != null ? registryUiProvider.getVideoShareDialog(activity) : null;
    }

    /**
     * @return false表示未拦截分享，继续走分享逻辑; true表示拦截分享，可自行处理分享以及弹窗
     */
    public boolean interceptTokenDialog(Activity activity, TokenInfoBean tokenInfoBean) {
        // Without a DialogController, the dialog is never intercepted.
        return dialogController != null ? dialogController.shouldInterceptTokenDialog(activity, tokenInfoBean) : false;
    }

    /**
     * 根据分享面板，分享内容分发到宿主工具
     */
    public void dispatchShare(ShareContent shareContent, String iconText, String panelName,
                              String shareStatus) {
        // With no dispatcher this does nothing, and the caller gets no signal.
        if (shareDispatcher != null) {
            shareDispatcher.dispatch(shareContent, iconText, panelName, shareStatus);
        }
    }

    public void updateDialogState(boolean isShow, String type, String from) {
        if (dialogController != null) {
            dialogController.updateDialogState(isShow, type, from);
        }
    }

    public void prepareShare() {
        ShareHandler handler = getActiveHandler();
        // Goes through getActiveHandler, so it prepares the same handler that handleShare would
        // use.
        if (handler != null) {
            handler.prepareShare();
        }
    }

    /**
     * 是否能处理分享
     */
    public boolean canHandleShare(Context context, String url) {
        return tokenHandler != null ? tokenHandler.canHandle(context, url) : false;
    }

    public int handleError(Throwable throwable) {
        // Returns -1 when no ErrorHandler was configured.
        return errorHandler != null ? errorHandler.handleError(throwable) : -1;
    }

    public void initFromConfig(ShareInitConfig config) {
        // ShareInitializer is initialized before any field is copied. It also runs for a null
        // config, which leaves every field here unchanged.
        ShareInitializer.getInstance().init(config);
        if (config != null) {
            // Each dependency is overwritten wholesale, so a getter that returns null clears
            // whatever an earlier call installed. Settings passed here replace the lazily fetched
            // ones, and null ones are fetched again on demand. The cached qq, dingding and toutiao
            // values are not cleared.
            imageDownloader = config.getImageDownloader();
            tokenHandler = config.getTokenHandler();
            remoteConfig = config.getRemoteConfig();
            errorHandler = config.getErrorHandler();
            executor = config.getExecutor();
            logger = config.getLogger();
            appInfo = config.getAppInfo();
            activityProvider = config.getActivityProvider();
            shareDispatcher = config.getShareDispatcher();
            tokenRecognizer = config.getTokenRecognizer();
            tokenSettings = config.getTokenSettings();
            appSettings = config.getAppSettings();
            shareConfig = config.getShareConfig();
            shareHandler = config.getShareHandler();
            eventListener = config.getEventListener();
            uiProvider = config.getUiProvider();
            dialogController = config.getDialogController();
            preferenceProvider = config.getPreferenceProvider();
            // Once true, configLoaded and the logging switches stay on: a later config that is not
            // loaded does not turn them off.
            if (config.isConfigLoaded()) {
                configLoaded = true;
                Logger2.setLevel(2);
                LogConfig.enabled = true;
            }
            // Overwrites any earlier setPanelEnabled value.
            panelEnabled = config.isPanelEnabled();
            debugEnabled = config.isDebugEnabled();
        }
    }

    public boolean shouldShowDialog(Activity activity) {
        return dialogController != null ? dialogController.shouldShowDialog(activity) : false;
    }

    public boolean tryRecognizeToken(Activity activity, TokenInfoBean tokenInfoBean) {
        ArrayList<TokenDialogProvider> providers = com.bytedance.ug.sdk.share.core.registry.ProviderRegistry.getInstance().getProviders();
        // Providers are asked in registry order. The first one that reports it showed its dialog
        // stops the loop, so later providers are not asked. A null or empty list yields false.
        if (providers != null && providers.size() > 0) {
            for (TokenDialogProvider provider : providers) {
                // 如果当前宿主弹窗已展示，则不展示其它弹窗
                if (provider.showRecognizeDialog(activity, tokenInfoBean)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void dispatchShareWithCallback(ShareContent shareContent, String iconText, String panelName, String shareStatus, DownloadListener callback) {
        if (shareDispatcher != null) {
            // A null callback stays null, so the dispatcher then receives no listener at all.
            shareDispatcher.dispatchWithCallback(shareContent, iconText, panelName, shareStatus,
                    callback != null ? new MainThreadDownloadListener(callback) : null);
        }
    }

    /**
     * Hands the host downloader's progress to the SDK's listener on the main thread, since the
     * listener updates the download dialog.
     */
    private static class MainThreadDownloadListener implements DownloadListener {
        private final DownloadListener target;
        /**
         * Bound to the main looper when the wrapper is built, so the wrapper can be created on any
         * thread. Every event goes through this one handler, so events reach the target in the
         * order they were posted; for example, onProgress(50) arrives before onSuccess. Even when
         * called on the main thread, post defers delivery to a later message.
         */
        private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

        MainThreadDownloadListener(DownloadListener target) {
            this.target = target;
        }

        @Override
        public void onStart() {
            handler.post(target::onStart);
        }

        @Override
        public void onSuccess() {
            handler.post(target::onSuccess);
        }

        @Override
        public void onProgress(final int percent) {
            // percent is captured by value, so later progress calls do not change an update that
            // is already pending.
            handler.post(() -> target.onProgress(percent));
        }

        @Override
        public void onFailed(final Throwable throwable) {
            handler.post(() -> target.onFailed(throwable));
        }

        @Override
        public void onCanceled() {
            handler.post(target::onCanceled);
        }
    }

    public boolean canDismissDialog(RecognizeTokenDialog dialog) {
        return dialogController != null ? dialogController.canDismiss(dialog) : false;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isInitialized() {
        // Reflects only whether a loaded config was seen, not whether any dependency is set.
        return configLoaded;
    }

    public void execute(Runnable runnable) {
        // Uses the host Executor when one is configured; otherwise it uses the SDK's
        // DefaultExecutor.
        if (executor != null) {
            executor.execute(runnable);
        } else {
            DefaultExecutor.execute(runnable);
        }
    }

    /**
     * Matches activityName exactly against the disable_token_activities array. An empty name, a
     * missing key or an empty array gives false. For example, with ["SplashActivity"], the name
     * SplashActivity returns true and SplashActivity2 returns false.
     */
    public boolean isTokenActivityDisabled(String activityName) {
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }

        // The stored value must be a JSON array to pass this cast; null is the default when
        // neither settings object has the key.
        JSONArray disabledClass = (JSONArray) getConfigValue("disable_token_activities", null);
        if (disabledClass == null || disabledClass.length() == 0) {
            return false;
        }

        for (int i = 0; i < disabledClass.length(); i++) {
            // If reading an entry throws JSONException, the error is logged and the scan continues
            // with the next index.
            try {
                String disabledName = disabledClass.getString(i);
                if (activityName.equals(disabledName)) {
                    return true;
                }
            } catch (JSONException e) {
                Logger2.logError(e.toString());
            }
        }

        return false;
    }

    public String parseTokenText(int channel, String text) throws Exception {
        // The TokenRecognizer is used only when canParse accepts the text. Otherwise the
        // ErrorHandler's parser is tried, and the result is null when neither exists. Exceptions
        // thrown by either parser propagate to the caller.
        if (tokenRecognizer != null && tokenRecognizer.canParse(text)) {
            return tokenRecognizer.parseToken(channel, text);
        }

        return errorHandler != null ? errorHandler.parseToken(channel, text) : null;
    }

    /**
     * 是否可以取消
     *
     * @return 即是否打开Cancel按钮
     */
    public boolean isDownloadDialogCancelable() {
        return (Boolean) getConfigValue("enable_download_dialog_cancel", true);
    }

    public String parseTokenWithExtra(int channel, String text, JSONObject extra) throws Exception {
        // Same routing as parseTokenText, with extra passed to whichever parser is chosen.
        if (tokenRecognizer != null && tokenRecognizer.canParse(text)) {
            return tokenRecognizer.parseTokenWithExtra(channel, text, extra);
        }

        return errorHandler != null ? errorHandler.parseTokenWithExtra(channel, text, extra) : null;
    }

    /**
     * 点击外部区域是否可取消
     */
    public boolean isDownloadDialogCancelableOnTouchOutside() {
        return (Boolean) getConfigValue("enable_download_dialog_cancel_touch_outside", false);
    }

    public boolean isPanelShowing(Activity activity) {
        return dialogController != null ? dialogController.isPanelShowing(activity) : false;
    }

    public void setAlbumParseEnabled(boolean albumParseEnabled) {
        this.albumParseEnabled = albumParseEnabled;
    }

    public boolean isAlbumTokenEnabled() {
        // Both the local flag from setAlbumParseEnabled and the config key enable_album_parse must
        // be true. For example, setAlbumParseEnabled(false) disables album tokens whatever the
        // config says.
        return albumParseEnabled && isAlbumParseEnabled();
    }

    public RecognizeTokenDialog getRecognizeTokenDialogFromPlugins(Activity activity, TokenInfoBean tokenInfoBean) {
        // Returns the first non-null dialog in registry order, or null when the list is null or
        // empty or no provider supplies one.
        ArrayList<TokenDialogProvider> providers = com.bytedance.ug.sdk.share.core.registry.ProviderRegistry.getInstance().getProviders();
        if (providers != null && providers.size() > 0) {
            for (TokenDialogProvider provider : providers) {
                RecognizeTokenDialog dialog = provider.getRecognizeTokenDialog(activity, tokenInfoBean);
                if (dialog != null) {
                    return dialog;
                }
            }
        }
        return null;
    }

    public void setSilentMode(boolean silentMode) {
    }

    public boolean isGetShareInfoEnabled() {
        return (Boolean) getConfigValue("enable_get_share_info", true);
    }

    public void setDialogAutoShow(boolean dialogAutoShow) {
    }

    public String getAppId() {
        return appInfo != null ? appInfo.getAppId() : null;
    }

    public boolean isTextTokenAllowed() {
        // Both the flag from setTextTokenEnabled and enable_text_token (default true) must be
        // true.
        return textTokenEnabled && isTextTokenEnabled();
    }

    public void setPanelEnabled(boolean panelEnabled) {
        this.panelEnabled = panelEnabled;
    }

    public UiProvider getUiProvider() {
        return uiProvider;
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isTokenEnabled() {
        return (Boolean) getConfigValue("enable_token", true);
    }

    public void setTokenCacheEnabled(boolean tokenCacheEnabled) {
    }

    /**
     * app配置默认的地址
     *
     * @return 获取app配置默认的地址
     */
    public String getActShareInfoUrl() {
        // Cast to String, so the config must store a string under this key; the empty string comes
        // back when neither settings object has it.
        return (String) getConfigValue("default_act_share_info_url", "");
    }

    /**
     * 面板是否开启
     */
    public boolean isPanelEnabled() {
        return panelEnabled;
    }

    /**
     * 默认排序
     *
     * @return 获取app配置默认的面板列表
     */
    public String getDefaultPanelList() {
        return (String) getConfigValue("default_panel_list", "");
    }

    /**
     * 分享短链支持
     */
    public boolean isNeedShortUrl() {
        return (Boolean) getConfigValue("need_short_url", false);
    }

    /**
     * 默认口令识别正则
     */
    public String getDefaultTokenActReg() {
        return (String) getConfigValue("default_token_act_reg", "");
    }

    public void reportEvent(int event, String type, String from) {
        // Events are dropped silently when no EventListener was configured; the same holds for the
        // other report methods that use the listener.
        if (eventListener != null) {
            eventListener.onEvent(event, type, from);
        }
    }

    /**
     * 默认图口令识别正则
     */
    public String getDefaultTokenPicReg() {
        return (String) getConfigValue("default_token_pic_reg", "");
    }

    public void reportEventWithData(String type, JSONObject data) {
        if (eventListener != null) {
            eventListener.onEventWithData(type, data);
        }
    }

    /**
     * 默认视频口令识别正则
     */
    public String getDefaultTokenVideoReg() {
        return (String) getConfigValue("default_token_video_reg", "");
    }

    public void reportShareResult(String type, ShareResult result) {
        if (eventListener != null) {
            eventListener.onShareResult(type, result);
        }
    }

    public String getDeviceId() {
        return appInfo != null ? appInfo.getDeviceId() : null;
    }

    public void reportShareStart(Context context, String type, JSONObject result, List<String> tokenImagePath, List<String> picPath) {
        if (eventListener != null) {
            eventListener.onShareStart(context, type, result, tokenImagePath, picPath);
        }
    }

    /**
     * 获取钉钉授权token
     */
    public String getDingdingToken() {
        if (!TextUtils.isEmpty(dingdingToken)) {
            return dingdingToken;
        }
        dingdingToken = getShareConfigString("dingding");
        return dingdingToken;
    }

    public void handleDialogClick(RecognizeTokenDialog dialog, RecognizeDialogClickType type, TokenInfoBean tokenInfoBean) {
        if (dialogController != null) {
            dialogController.handleClick(dialog, type, tokenInfoBean);
        }
    }

    public CancelableDialog getDownloadProgressDialog(Activity activity) {
        if (uiProvider != null) {
            CancelableDialog dialog = uiProvider.getDownloadProgressDialog(activity);
            if (dialog != null) {
                return dialog;
            }
        }

        // Fallback to registered UiProvider
        UiProvider registryUiProvider = com.bytedance.ug.sdk.share.core.registry.ChannelRegistry.getUiProvider();
        return registryUiProvider != null ? registryUiProvider.getDownloadProgressDialog(activity) : null;
    }

    public void updateTokenDialog(RecognizeTokenDialog dialog, TokenInfoBean tokenInfoBean) {
        if (dialogController != null) {
            dialogController.updateToken(dialog, tokenInfoBean);
        }
    }

    /**
     * 图片下载成功后延迟唤起系统分享的时机
     */
    public int getDownloadSuccessShareDelay() {
        // The stored value must pass the Integer cast like the other numeric settings; 0 is
        // returned when neither settings object has the key.
        return (Integer) getConfigValue("download_success_share_delay", 0);
    }

    public void showTokenDialog(RecognizeTokenDialog dialog, TokenInfoBean tokenInfoBean) {
        if (dialogController != null) {
            dialogController.showToken(dialog, tokenInfoBean);
        }
    }

    public void reportAppInfo(Context context, String token) {
        if (appInfo != null) {
            appInfo.report(context, token);
        }
    }

    public String getDefaultToken() {
        return errorHandler != null ? errorHandler.getDefaultToken() : null;
    }

    public void shareToPlatforms(Activity activity, String[] platform, ShareContent shareContent, PlatformShareListener listener) {
        if (tokenHandler != null) {
            tokenHandler.shareToPlatforms(activity, platform, shareContent, listener);
        }
    }

    /**
     * With no ImageDownloader, nothing happens and the callback is never called. Otherwise the
     * host result is wrapped: a null or recycled bitmap becomes onFailed, and each outcome is
     * reported to ShareStats with a success flag, the url and the elapsed milliseconds. callback
     * may be null, and the stats are reported either way.
     */
    public void loadImage(String url, final ImageCallback callback) {
        if (imageDownloader != null) {
            // Taken before the request, so the elapsed time covers the whole download; for
            // example, a start at 1000 ms and success at 1250 ms reports 250.
            final long startTime = System.currentTimeMillis();
            imageDownloader.downloadImage(url, new ImageCallback() {
                @Override
                public void onFailed() {
                    if (callback != null) {
                        callback.onFailed();
                    }
                    ShareStats.report(false, url, System.currentTimeMillis() - startTime);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // A recycled bitmap can no longer be drawn, so it is reported as a failure,
                    // just like null.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (callback != null) {
                            callback.onSuccess(bitmap);
                        }

                        // The caller's callback runs first, and the stats are reported after it
                        // returns.
                        ShareStats.report(true, url, System.currentTimeMillis() - startTime);
                    } else {
                        if (callback != null) {
                            callback.onFailed();
                        }
                        ShareStats.report(false, url, System.currentTimeMillis() - startTime);
                    }
                }
            });
        }
    }
}
