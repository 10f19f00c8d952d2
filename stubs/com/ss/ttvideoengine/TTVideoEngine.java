// Stand-in for the video engine SDK's player (absent, no registry; a renderer). It decodes and
// shows nothing: it keeps the source, options, state and position that the caller sets, reports
// the state changes a player reports through its listener, and answers from what was set (duration
// from the video model, position from seeks and start times). The data loader and preload tasks
// are only recorded.
package com.ss.ttvideoengine;

import android.content.Context;
import android.view.Surface;

import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.utils.Error;

import java.util.LinkedHashMap;
import java.util.Map;

public class TTVideoEngine {
    public static final int PLAYBACK_STATE_STOPPED = 0;
    public static final int PLAYBACK_STATE_PLAYING = 1;
    public static final int PLAYBACK_STATE_PAUSED = 2;
    public static final int PLAYBACK_STATE_ERROR = 3;

    private static final Map<Integer, String> STRING_VALUES = new LinkedHashMap<>();
    private static final Map<String, Long> PRELOAD_TASKS = new LinkedHashMap<>();
    private static boolean dataLoaderRunning;

    private final Context context;
    private final int type;
    private final Map<Integer, Integer> intOptions = new LinkedHashMap<>();
    private VideoEngineListener listener;
    private Surface surface;
    private String source;
    private VideoModel videoModel;
    private DataSource dataSource;
    private Resolution resolution = Resolution.Standard;
    private boolean looping;
    private boolean mute;
    private float volume = 1f;
    private float speed = 1f;
    private int startTime;
    private int position;
    private int state = PLAYBACK_STATE_STOPPED;
    private boolean prepared;
    private long playStartedAt;
    private long watched;
    private boolean released;

    public TTVideoEngine(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public static boolean dataLoaderIsRunning() {
        return dataLoaderRunning;
    }

    public static void setStringValue(int key, String value) {
        STRING_VALUES.put(key, value);
    }

    public static String getStringValue(int key) {
        return STRING_VALUES.get(key);
    }

    public static void startDataLoader(Context context) throws Exception {
        if (STRING_VALUES.get(0) == null) {
            throw new Exception("cache directory not set");
        }
        dataLoaderRunning = true;
    }

    /** Records a preload of preloadSize bytes under key; a second add of the key replaces it. */
    public static void addTask(String key, String videoId, String[] urls, long preloadSize) {
        if (key == null || (videoId == null && (urls == null || urls.length == 0))) {
            throw new IllegalArgumentException("preload needs a key and a video id or urls");
        }
        synchronized (PRELOAD_TASKS) {
            PRELOAD_TASKS.put(key, preloadSize);
        }
    }

    public static void cancelPreloadTask(String key) {
        synchronized (PRELOAD_TASKS) {
            PRELOAD_TASKS.remove(key);
        }
    }

    public static Map<String, Long> preloadTasks() {
        synchronized (PRELOAD_TASKS) {
            return new LinkedHashMap<>(PRELOAD_TASKS);
        }
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setIntOption(int key, int value) {
        intOptions.put(key, value);
    }

    public int getIntOption(int key) {
        Integer value = intOptions.get(key);
        return value != null ? value : 0;
    }

    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public Resolution getCurrentResolution() {
        return resolution;
    }

    public void setLocalURL(String url) {
        source = url;
    }

    public void setDirectUrlUseDataLoader(String[] urls, String key) {
        source = urls != null && urls.length > 0 ? urls[0] : null;
    }

    public void setVideoID(String videoId) {
        source = videoId;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setVideoModel(VideoModel model) {
        videoModel = model;
        source = model != null ? model.getVideoId() : null;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Only the left level is kept and the right argument is ignored, so getVolume answers the left
     * value; a real player sets each channel on its own.
     */
    public void setVolume(float left, float right) {
        volume = left;
    }

    public float getVolume() {
        return volume;
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public void setStartTime(int msec) {
        startTime = msec;
    }

    /** Without a source it reports an error; the first play prepares, then playing is reported. */
    public void play() {
        if (released || state == PLAYBACK_STATE_PLAYING) {
            return;
        }
        if (source == null || source.isEmpty()) {
            state = PLAYBACK_STATE_ERROR;
            if (listener != null) {
                listener.onError(new Error(-1, "no source"));
                listener.onPlaybackStateChanged(this, state);
            }
            return;
        }
        if (!prepared) {
            prepared = true;
            position = startTime;
            if (listener != null) {
                listener.onPrepare(this);
                listener.onPrepared(this);
                listener.onRenderStart(this);
            }
        }
        state = PLAYBACK_STATE_PLAYING;
        playStartedAt = System.currentTimeMillis();
        if (listener != null) {
            listener.onPlaybackStateChanged(this, state);
        }
    }

    public void pause() {
        if (state != PLAYBACK_STATE_PLAYING) {
            return;
        }
        watched += System.currentTimeMillis() - playStartedAt;
        state = PLAYBACK_STATE_PAUSED;
        if (listener != null) {
            listener.onPlaybackStateChanged(this, state);
        }
    }

    public void stop() {
        if (state == PLAYBACK_STATE_PLAYING) {
            watched += System.currentTimeMillis() - playStartedAt;
        }
        state = PLAYBACK_STATE_STOPPED;
        if (listener != null) {
            listener.onPlaybackStateChanged(this, state);
        }
    }

    /** Succeeds within [0, duration] once a source is set (any position when the duration is unknown). */
    public void seekTo(int msec, SeekCompletionListener completion) {
        int duration = getDuration();
        boolean ok = !released && source != null && msec >= 0 && (duration <= 0 || msec <= duration);
        if (ok) {
            position = msec;
        }
        if (completion != null) {
            completion.onCompletion(ok);
        }
    }

    public int getCurrentPlaybackTime() {
        return position;
    }

    public int getDuration() {
        return videoModel != null ? (int) (videoModel.getDuration() * 1000) : 0;
    }

    public int getPlaybackState() {
        return state;
    }

    public int getWatchedDuration() {
        long total = watched;
        if (state == PLAYBACK_STATE_PLAYING) {
            total += System.currentTimeMillis() - playStartedAt;
        }
        return (int) total;
    }

    public boolean isSystemPlayer() {
        return type == 2;
    }

    public void release() {
        released = true;
        state = PLAYBACK_STATE_STOPPED;
        listener = null;
        surface = null;
    }

}
