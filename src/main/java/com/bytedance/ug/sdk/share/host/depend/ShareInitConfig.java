/*
 * Holds the host's collaborators and settings for the share SDK. They are filled once through
 * Builder and then read through the getters. Each setter writes straight into the single instance
 * its builder created, and build returns that same instance. So a setter called after build still
 * changes the built config, and a second build on the same builder returns the same object.
 * Nothing is checked or defaulted here: an unset collaborator or JSON stays null and an unset flag
 * stays false.
 */
package com.bytedance.ug.sdk.share.host.depend;

import org.json.JSONObject;

/**
 * Everything the host hands the share SDK at init. Built with Builder; unset parts stay null.
 */
public class ShareInitConfig {
    /**
     * Host identity for the SDK: app id, device id, app settings and a token report hook.
     */
    private AppInfo appInfo;
    /**
     * Per-channel app keys as a JSON object.
     */
    private RemoteConfig remoteConfig;
    private NetworkClient networkClient;
    private ImageDownloader imageDownloader;
    /**
     * Downloads a share's files into a given directory and cancels such a download.
     */
    private ShareDispatcher shareDispatcher;
    /**
     * Host-supplied panel, dialogs, icons, labels and toasts.
     */
    private UiProvider uiProvider;
    private TokenHandler tokenHandler;
    /**
     * Used first to parse tokens; errorHandler parses only text this one does not take.
     */
    private TokenRecognizer tokenRecognizer;
    private ErrorHandler errorHandler;
    private Executor executor;
    private Logger logger;
    private ActivityProvider activityProvider;
    private ShareHandler shareHandler;
    private EventListener eventListener;
    private DialogController dialogController;
    private PreferenceProvider preferenceProvider;
    /**
     * The three JSON settings are stored as given and not parsed or copied here.
     */
    private JSONObject tokenSettings;
    private JSONObject appSettings;
    private JSONObject shareConfig;
    /**
     * The three flags stay false unless their builder setters are called.
     */
    private boolean debugEnabled;
    private boolean configLoaded;
    private boolean panelEnabled;

    public AppInfo getAppInfo() { return appInfo; }
    public RemoteConfig getRemoteConfig() { return remoteConfig; }
    public NetworkClient getNetworkClient() { return networkClient; }
    public ImageDownloader getImageDownloader() { return imageDownloader; }
    public ShareDispatcher getShareDispatcher() { return shareDispatcher; }
    public UiProvider getUiProvider() { return uiProvider; }
    public TokenHandler getTokenHandler() { return tokenHandler; }
    public TokenRecognizer getTokenRecognizer() { return tokenRecognizer; }
    public ErrorHandler getErrorHandler() { return errorHandler; }
    public Executor getExecutor() { return executor; }
    public Logger getLogger() { return logger; }
    public ActivityProvider getActivityProvider() { return activityProvider; }
    public ShareHandler getShareHandler() { return shareHandler; }
    public EventListener getEventListener() { return eventListener; }
    public DialogController getDialogController() { return dialogController; }
    public PreferenceProvider getPreferenceProvider() { return preferenceProvider; }
    public JSONObject getTokenSettings() { return tokenSettings; }
    public JSONObject getAppSettings() { return appSettings; }
    public JSONObject getShareConfig() { return shareConfig; }
    public boolean isDebugEnabled() { return debugEnabled; }
    public boolean isConfigLoaded() { return configLoaded; }
    public boolean isPanelEnabled() { return panelEnabled; }

    /**
     * Each call gives a fresh builder and thus a fresh config object.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The one config this builder fills; every setter returns the builder itself so that calls
         * can be chained.
         */
        private final ShareInitConfig config = new ShareInitConfig();

        public Builder setAppInfo(AppInfo v) { config.appInfo = v; return this; }
        public Builder setRemoteConfig(RemoteConfig v) { config.remoteConfig = v; return this; }
        public Builder setNetworkClient(NetworkClient v) { config.networkClient = v; return this; }
        public Builder setImageDownloader(ImageDownloader v) { config.imageDownloader = v; return this; }
        public Builder setShareDispatcher(ShareDispatcher v) { config.shareDispatcher = v; return this; }
        public Builder setUiProvider(UiProvider v) { config.uiProvider = v; return this; }
        public Builder setTokenHandler(TokenHandler v) { config.tokenHandler = v; return this; }
        public Builder setTokenRecognizer(TokenRecognizer v) { config.tokenRecognizer = v; return this; }
        public Builder setErrorHandler(ErrorHandler v) { config.errorHandler = v; return this; }
        public Builder setExecutor(Executor v) { config.executor = v; return this; }
        public Builder setLogger(Logger v) { config.logger = v; return this; }
        public Builder setActivityProvider(ActivityProvider v) { config.activityProvider = v; return this; }
        public Builder setShareHandler(ShareHandler v) { config.shareHandler = v; return this; }
        public Builder setEventListener(EventListener v) { config.eventListener = v; return this; }
        public Builder setDialogController(DialogController v) { config.dialogController = v; return this; }
        public Builder setPreferenceProvider(PreferenceProvider v) { config.preferenceProvider = v; return this; }
        public Builder setTokenSettings(JSONObject v) { config.tokenSettings = v; return this; }
        public Builder setAppSettings(JSONObject v) { config.appSettings = v; return this; }
        public Builder setShareConfig(JSONObject v) { config.shareConfig = v; return this; }
        /**
         * Fills debugEnabled, which isDebugEnabled reads.
         */
        public Builder setDebug(boolean v) { config.debugEnabled = v; return this; }
        public Builder setConfigLoaded(boolean v) { config.configLoaded = v; return this; }
        public Builder setPanelEnabled(boolean v) { config.panelEnabled = v; return this; }

        /**
         * Returns the builder's own instance, not a copy, so later setter calls on this builder
         * still change it.
         */
        public ShareInitConfig build() {
            return config;
        }
    }
}
