/*
 * Bridges Flutter method channels to native video players. register builds the plugin, which runs
 * the cache hook and wires the downloader channels, then handles every call on the main channel.
 * "create" turns the call's type into a source, allocates a surface texture and stores a
 * VideoPlayer keyed by texture id; later player calls find it through their textureId argument.
 * Preload calls go straight to the static preloader hook. The players map is shared with
 * per-player lifecycle observers and is emptied on "init" and when the Flutter view is destroyed.
 */
package com.alvabex.xg_base_video_player;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alvabex.xg_base_video_player.downloader.DownloaderChannel;
import com.alvabex.xg_base_video_player.source.AssetSource;
import com.alvabex.xg_base_video_player.source.FileSource;
import com.alvabex.xg_base_video_player.source.NetworkSource;
import com.alvabex.xg_base_video_player.source.VideoEngineSource;
import com.alvabex.xg_base_video_player.source.VideoIdSource;
import com.alvabex.xg_base_video_player.source.VideoPlayerSource;
import com.alvabex.xg_base_video_player.util.VideoModelParser;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.model.VideoModel;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the "alvabex.com/videoPlayer" channel and owns every player it creates. The static hooks
 * below are read at call time, so replacing one affects later calls only.
 */
public class XgBaseVideoPlayerPlugin implements MethodChannel.MethodCallHandler {
    /**
     * VideoEngine 创建
     */
    public static EngineFactory sEngineFactory = new VideoEngineFactory();
    /**
     * VideoPlayer 数据源提供者
     */
    public static DataSourceProvider sDataSourceFactory = new DataSourceFactory();
    /**
     * URL 预处理
     */
    public static UrlPreprocessor sUrlPreprocessor;
    /**
     * VideoEngine 预加载
     */
    public static VideoPreloader sVideoPreloader = new DefaultVideoPreloader();
    /**
     * 缓存初始化
     */
    public static CacheSetup sCacheInitializer = new CacheInitializer();
    public static PlayerHelper sHelper;
    private final PluginRegistry.Registrar registrar;
    /**
     * Players keyed by surface texture id. Entries are added only by "create", removed by
     * "dispose" and cleared by disposeAll. Each PlayerDisposeObserver holds this same map and
     * looks its player up only when the destroy event arrives.
     */
    private final Map<Long, VideoPlayer> players;

    private XgBaseVideoPlayerPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.players = new HashMap<>();
        // The registrar must have an active context here, and only its application context is
        // passed on. The cache hook runs before the downloader is set up, so with the default hook
        // the data loader has already been started by then.
        Context context = this.registrar.activeContext().getApplicationContext();
        initCacheLoader(context);
        setupDownloaderChannels(context);
    }

    /**
     * Releases each player and then clears the map. Later calls that name those texture ids take
     * the default branch's null-player path and succeed with null.
     */
    private void disposeAll() {
        for (VideoPlayer player : players.values()) {
            player.release();
        }
        players.clear();
    }

    /**
     * A missing "enableBOE" yields false; a present value is unboxed straight into the boolean.
     */
    private boolean isBoeEnabled(MethodCall call) {
        boolean enableBOE;
        if (call.hasArgument("enableBOE")) {
            enableBOE = call.<Boolean>argument("enableBOE");
        } else {
            enableBOE = false;
        }
        return enableBOE;
    }

    /**
     * Runs a per-player method on the player that the default branch of onMethodCall found. Most
     * branches answer the result at once; "seekTo" answers later, from the seek completion
     * callback.
     */
    private void handlePlayerCall(final MethodCall call, final MethodChannel.Result result, final long textureId, VideoPlayer player) {
        switch (call.method) {
            case "setLooping":
                player.setLooping(call.<Boolean>argument("looping"));
                result.success(null);
                break;
            case "setVolume":
                player.setVolume(call.<Double>argument("volume"));
                result.success(null);
                break;
            case "setSpeed":
                // Speed must be a positive number. For example, 1.5 becomes the float 1.5, while
                // null, 0 or -1 return "params error" without touching the player.
                Double speed = call.<Double>argument("speed");
                if (speed != null && speed > 0) {
                    player.setSpeed(speed.floatValue());
                    result.success(null);
                } else {
                    result.error("params error", "Speed must be larger than 0", null);
                }
                break;
            case "play":
                player.play();
                // The reply is the wall-clock time just after play() returns, sent as a double.
                result.success((double) System.currentTimeMillis());
                break;
            case "pause":
                player.pause();
                result.success(null);
                break;
            case "seekTo":
                // location is read as any Number because it may arrive as Integer or Long, and
                // intValue keeps only the low 32 bits. The result is sent from onCompletion with
                // the success flag, not at this line.
                player.seekTo(call.<Number>argument("location").intValue(), new SeekCompletionListener() {
                    @Override
                    public void onCompletion(boolean isSuccess) {
                        result.success(isSuccess);
                    }
                });
                break;
            case "playWithStartTime":
                // Same location handling as seekTo, but the reply is sent at once.
                player.playWithStartTime(call.<Number>argument("location").intValue());
                result.success(null);
                break;
            case "getWatchedDuration":
                result.success(player.getWatchedDuration());
                break;
            case "position":
                result.success(player.getPosition());
                break;
            case "dispose":
                // After this, a second "dispose" for the same id finds no player and gets null
                // from onMethodCall's default branch.
                player.release();
                players.remove(textureId);
                result.success(null);
                break;
            case "setMute":
                Boolean mute = call.<Boolean>argument("mute");
                // A missing mute flag leaves the player unchanged but still reports success.
                if (mute != null) player.setMute(mute);
                result.success(null);
                break;
            case "configResolution":
                Integer resolution = call.<Integer>argument("resolution");
                // A missing resolution falls back to 2, the same default the preload calls use.
                if (resolution == null) resolution = 2;
                player.configResolution(resolution);
                result.success(null);
                break;
            case "setBufferingTimeout":
                Integer timeout = call.<Integer>argument("timeout");
                // A missing timeout is sent as 0.
                player.setBufferingTimeout(timeout != null ? timeout : 0);
                result.success(null);
                break;
            case "setSoundEffectEnabled":
                Boolean enabled = call.<Boolean>argument("enabled");
                Double aePReGainD = call.<Double>argument("aePReGain");
                Double aeThresholdD = call.<Double>argument("aeThreshold");
                Double aeRatioD = call.<Double>argument("aeRatio");
                Double aePReDelayD = call.<Double>argument("aePReDelay");
                // Each parameter that is not sent keeps its default. For example, sending only
                // aeRatio 4.0 gives gain 0.25, threshold -18, ratio 4 and delay 0.007.
                float aePReGain = 0.25f;
                float aeThreshold = -18f;
                float aeRatio = 8f;
                float aePReDelay = 0.007f;
                if (aePReGainD != null) {
                    aePReGain = aePReGainD.floatValue();
                }
                if (aeThresholdD != null) {
                    aeThreshold = aeThresholdD.floatValue();
                }
                if (aeRatioD != null) {
                    aeRatio = aeRatioD.floatValue();
                }
                if (aePReDelayD != null) {
                    aePReDelay = aePReDelayD.floatValue();
                }
                // Without "enabled", false is passed along with the parameters.
                player.setSoundEffectEnabled(enabled != null ? enabled : false, aePReGain, aeThreshold, aeRatio, aePReDelay);
                result.success(null);
                break;
            case "setRadioModeEnabled":
                // For this case and setCacheEnabled, a missing "enabled" is passed as false.
                Boolean radioEnabled = call.<Boolean>argument("enabled");
                player.setRadioModeEnabled(radioEnabled != null ? radioEnabled : false);
                result.success(null);
                break;
            case "setCacheEnabled":
                Boolean cacheEnabled = call.<Boolean>argument("enabled");
                player.setCacheEnabled(cacheEnabled != null ? cacheEnabled : false);
                result.success(null);
                break;
            default:
                // Only reached for unknown method names that carry a textureId matching a live
                // player.
                result.notImplemented();
                break;
        }
    }

    /**
     * Registers the plugin with the registrar.
     */
    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "alvabex.com/videoPlayer");
        // The plugin, with its cache and downloader setup, is fully built before it becomes the
        // handler, so no call can arrive first.
        final XgBaseVideoPlayerPlugin plugin = new XgBaseVideoPlayerPlugin(registrar);
        channel.setMethodCallHandler(plugin);
        // When the Flutter view is destroyed, every player is released through disposeAll.
        registrar.addViewDestroyListener(new PluginRegistry.ViewDestroyListener() {
            @Override
            public boolean onViewDestroy(FlutterNativeView flutterNativeView) {
                // destroy 所有播放器
                plugin.disposeAll();
                return false; // We are not interested in assuming ownership of the NativeView.
            }
        });
    }

    /**
     * A null hook skips cache setup entirely. The hook is read only here, so a change made after
     * construction has no effect on this instance.
     */
    private void initCacheLoader(Context context) {
        if (sCacheInitializer != null) {
            sCacheInitializer.initialize(context);
        }
    }

    /**
     * Both downloader channels use JSONMethodCodec rather than the standard codec, so their
     * payloads are JSON.
     */
    private void setupDownloaderChannels(Context context) {
        // 下载器初始化
        EventChannel downloadEventChannel = new EventChannel(registrar.messenger(),
                "alvabex.com/videoPlayer/downloader/event",
                JSONMethodCodec.INSTANCE);

        MethodChannel downloadMethodChannel = new MethodChannel(registrar.messenger(),
                "alvabex.com/videoPlayer/downloader/method",
                JSONMethodCodec.INSTANCE);

        new DownloaderChannel(context, downloadEventChannel, downloadMethodChannel);
    }

    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "init":
                // Releases and forgets every existing player before replying.
                disposeAll();
                result.success(null);
                break;
            case "create": {
                TextureRegistry textures = registrar.textures();
                // A null texture registry fails the call before any texture is allocated.
                if (textures == null) {
                    result.error("no_activity", "video_player plugin requires a foreground activity", null);
                    return;
                }
                TextureRegistry.SurfaceTextureEntry handle = textures.createSurfaceTexture();
                // One event stream per player, named by texture id: id 7 gives
                // "alvabex.com/videoPlayer/videoEvents7".
                EventChannel eventChannel = new EventChannel(registrar.messenger(), "alvabex.com/videoPlayer/videoEvents" + handle.id());
                VideoPlayerSource source = null;
                String type = call.<String>argument("type");
                // The texture is already allocated by this point, so each early error below
                // releases it before replying.
                if (type == null) {
                    handle.release();
                    result.error("no_type", "video_player plugin requires a type", null);
                    return;
                }

                // When the activity exposes a Lifecycle, an observer destroys this player on
                // ON_DESTROY; other activities get no such hook.
                if (registrar.activity() instanceof LifecycleOwner) {
                    LifecycleOwner lifecycleOwner = (LifecycleOwner) registrar.activity();
                    PlayerDisposeObserver observer = new PlayerDisposeObserver(lifecycleOwner.getLifecycle(), handle.id(), players);
                    lifecycleOwner.getLifecycle().addObserver(observer);
                }

                // A type not listed below leaves source null, and that null is passed to the
                // VideoPlayer.
                switch (type) {
                    case "asset": {
                        String asset;
                        // With a "package" argument the asset key is looked up inside that
                        // package; otherwise it is looked up in the app's own assets.
                        if (call.argument("package") != null) {
                            asset = registrar.lookupKeyForAsset(
                                    call.<String>argument("asset"), call.<String>argument("package"));
                        } else {
                            asset = registrar.lookupKeyForAsset(call.<String>argument("asset"));
                        }
                        source = new AssetSource(asset);
                        break;
                    }
                    case "file": {
                        source = new FileSource(call.<String>argument("uri"));
                        break;
                    }
                    case "network": {
                        // A single-URL array is built from "uri".
                        source = new NetworkSource(
                                new String[]{call.<String>argument("uri")}
                        );
                        break;
                    }
                    case "toutiao": {
                        String videoId = call.argument("videoId");
                        // Without a videoId, and with a preprocessor set, the URL list and uri go
                        // to the preprocessor and the source plays uri. Otherwise the videoId is
                        // used even when empty; for example, an empty videoId with no preprocessor
                        // still builds a VideoIdSource.
                        if (TextUtils.isEmpty(videoId) && sUrlPreprocessor != null) {
                            final List<String> url = call.argument("urls");
                            sUrlPreprocessor.preProcess(url, call.<String>argument("uri"));
                            source = new NetworkSource(new String[]{call.<String>argument("uri")});
                        } else {
                            boolean enableBOE = isBoeEnabled(call);
                            source = new VideoIdSource(videoId, enableBOE);
                        }
                        break;
                    }
                    case "videoId": {
                        final String videoId = call.<String>argument("videoId");
                        boolean enableBOE = isBoeEnabled(call);
                        source = new VideoIdSource(videoId, enableBOE);
                        break;
                    }
                    case "videoModel": {
                        try {
                            // dictValue takes priority. stringValue is tried only when no map was
                            // sent, and an empty string counts as missing, which leads to error
                            // 10001.
                            Map dictValue = call.<Map>argument("dictValue");
                            if (dictValue != null) {
                                source = new VideoEngineSource(dictValue);
                            }
                            String stringValue = call.<String>argument("stringValue");
                            if (source == null && !TextUtils.isEmpty(stringValue)) {
                                source = new VideoEngineSource(stringValue);
                            }
                            if (source == null) {
                                handle.release();
                                result.error("10001", "缺少 VideoModel 数据", null);
                                return;
                            }
                        } catch (Throwable e) {
                            handle.release();
                            result.error("10002", "初始化 VideoModelPlaySource 失败", e);
                            return;
                        }
                        break;
                    }
                }
                String tag = call.<String>argument("tag");
                // The player gets the application context and the tag, which may be null.
                final VideoPlayer player = new VideoPlayer(registrar.activeContext().getApplicationContext(), eventChannel, handle, source, tag);
                // The id stored here is the same one returned in the reply, so Dart must send it
                // back as textureId for player calls.
                players.put(handle.id(), player);
                Map<String, Object> reply = new HashMap<>();
                reply.put("textureId", handle.id());
                reply.put("isSystemPlayer", player.isSystemPlayer());
                result.success(reply);
                break;
            }
            case "preloadByVideoModel": {
                // When the hook is null, each preload case answers 10004, so clearing
                // sVideoPreloader turns preloading off without breaking the channel.
                if (sVideoPreloader != null) {
                    Map dictValue = call.argument("videoModel");
                    try {
                        // Parse failures and exceptions thrown by the preloader itself are both
                        // reported as 10003.
                        VideoModel videoModel = VideoModelParser.parse(dictValue);
                        final Integer resolution = call.argument("resolution");
                        // A missing resolution defaults to 2 and a missing preloadSize defaults to
                        // 0. For example, sending only resolution 3 preloads at 3 with size 0.
                        final int reso = resolution != null ? resolution.intValue() : 2;

                        final Integer preloadSize = call.argument("preloadSize");
                        final int preResolution = preloadSize != null ? preloadSize.intValue() : 0;

                        // params is passed through as sent, including null.
                        final Map config = call.argument("params");

                        sVideoPreloader.preloadByVideoModel(videoModel, reso, preResolution, config);
                    } catch (Throwable e) {
                        result.error("10003", "预加载初始化 VideoModel 失败", e);
                        return;
                    }
                } else {
                    result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
                    return;
                }
                result.success(null);
                break;
            }
            case "cancelPreloadByVideoModel": {
                if (sVideoPreloader != null) {
                    Map dictValue = call.argument("videoModel");
                    try {
                        // Parse failures and exceptions thrown by the cancel call are both
                        // reported as 10005.
                        VideoModel videoModel = VideoModelParser.parse(dictValue);
                        final Integer resolution = call.argument("resolution");
                        final int reso = resolution != null ? resolution.intValue() : 2;
                        sVideoPreloader.cancelPreloadByVideoModel(videoModel, reso);
                    } catch (Throwable e) {
                        result.error("10005", "取消预加载初始化 VideoModel 失败", e);
                        return;
                    }
                } else {
                    result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
                    return;
                }
                result.success(null);
                break;
            }
            case "preloadByVideoIdAndUrls":
                if (sVideoPreloader != null) {
                    final String videoId = call.<String>argument("videoId");
                    final Integer resolution = call.argument("resolution");
                    final int reso = resolution != null ? resolution.intValue() : 2;
                    final Integer preloadSize = call.argument("preloadSize");
                    final int preloadSizeInt = preloadSize != null ? preloadSize.intValue() : 0;
                    final Boolean isH265 = call.argument("isH265");
                    // A missing isH265 is treated as false.
                    final boolean isH265Boolean = isH265 != null ? isH265 : false;
                    final ArrayList<String> urls = call.argument("urls");
                    // A missing urls list is passed as null; a present one is copied into a String
                    // array of the same length.
                    sVideoPreloader.preloadByVideoIdAndUrls(videoId, urls != null ? urls.toArray(new String[0]) : null, reso, preloadSizeInt, isH265Boolean);
                } else {
                    result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
                    return;
                }
                result.success(null);
                break;
            case "cancelPreloadByVideoIdAndUrls":
                if (sVideoPreloader != null) {
                    final String videoId = call.<String>argument("videoId");
                    final ArrayList<String> urls = call.argument("urls");
                    final Integer resolution = call.argument("resolution");
                    final int reso = resolution != null ? resolution.intValue() : 2;
                    // Uses the same URL and resolution defaults as preloadByVideoIdAndUrls, and
                    // has no size or codec arguments.
                    sVideoPreloader.cancelPreloadByVideoIdAndUrls(videoId, urls != null ? urls.toArray(new String[0]) : null, reso);
                } else {
                    result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
                    return;
                }
                result.success(null);
                break;
            default: {
                // textureId is read as any Number because the codec may deliver either Integer or
                // Long for a Dart int.
                long textureId = ((Number) call.argument("textureId")).longValue();
                VideoPlayer player = players.get(textureId);
                // Calls for an unknown or already disposed texture id succeed with null rather
                // than failing.
                if (player == null) {
                    result.success(null);
                    return;
                }
                handlePlayerCall(call, result, textureId, player);
            }
        }
    }

    /**
     * Ties one player to an activity lifecycle by texture id. The player is looked up only when
     * the destroy event arrives, so one disposed earlier is simply skipped.
     */
    private static class PlayerDisposeObserver implements LifecycleObserver {
        Lifecycle lifecycle;
        long textureId;
        Map<Long, VideoPlayer> players;

        PlayerDisposeObserver(Lifecycle lifecycle, long textureId, Map<Long, VideoPlayer> players) {
            this.lifecycle = lifecycle;
            this.textureId = textureId;
            this.players = players;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            // Unregisters before acting, so the lifecycle no longer holds this observer.
            lifecycle.removeObserver(this);
            VideoPlayer player = players.get(textureId);
            if (player != null) {
                // destroy() is used here, not release(), and the map entry stays, so a later
                // "dispose" for this id still reaches the player.
                player.destroy();
            }
        }
    }
}
