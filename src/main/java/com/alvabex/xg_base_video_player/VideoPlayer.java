/*
 * Wraps one engine: the constructor builds it through the plugin's static EngineFactory, points it
 * at a Surface over the Flutter texture, lets the source configure it, then installs the engine
 * listener and the event-channel handler. Listener callbacks build event maps and hand them to
 * send, which delivers them to the current sink or queues them in pending; onListen drains that
 * queue in order. The public methods forward to the engine, some after clamping or defaulting
 * their arguments. release tears everything down once, and destroy is the same call.
 */
package com.alvabex.xg_base_video_player;

import android.content.Context;
import android.view.Surface;

import com.alvabex.xg_base_video_player.source.VideoPlayerSource;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.TTVideoEngine;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One engine drawing into one Flutter texture. Engine events go to Dart on the player's event
 * channel as maps with an "event" name; events sent before Dart listens are kept until it does.
 */
public class VideoPlayer {
    /**
     * Engine int-option ids used by the setters below; setIntOption receives them as they are.
     */
    private static final int OPTION_BUFFERING_TIMEOUT = 1001;
    private static final int OPTION_SOUND_EFFECT = 1002;
    private static final int OPTION_RADIO_MODE = 1003;
    private static final int OPTION_CACHE = 1004;

    private final TTVideoEngine engine;
    private final EventChannel eventChannel;
    private final TextureRegistry.SurfaceTextureEntry textureEntry;
    private final Surface surface;
    /**
     * Events produced while no Dart listener is attached, in the order they were sent; drained by
     * onListen and emptied by release.
     */
    private final List<Object> pending = new ArrayList<>();
    /**
     * Non-null only between onListen and onCancel; send checks it to choose between delivery and
     * queueing.
     */
    private EventChannel.EventSink eventSink;
    private float[] soundEffect;
    private boolean released;

    public VideoPlayer(Context context, EventChannel eventChannel, TextureRegistry.SurfaceTextureEntry textureEntry, VideoPlayerSource source, String tag) {
        this.eventChannel = eventChannel;
        this.textureEntry = textureEntry;
        // sEngineFactory must be set before any player is built, since it is dereferenced here
        // without a check.
        engine = XgBaseVideoPlayerPlugin.sEngineFactory.createEngine(context, tag);
        surface = new Surface(textureEntry.surfaceTexture());
        engine.setSurface(surface);
        if (source != null) {
            source.setup(engine);
        }
        // Only the callbacks overridden below produce events; every other engine callback is
        // inherited from NoOpVideoEngineListener.
        engine.setListener(new NoOpVideoEngineListener() {
            @Override
            public void onPrepared(TTVideoEngine ttVideoEngine) {
                Map<String, Object> event = event("initialized");
                event.put("duration", ttVideoEngine.getDuration());
                send(event);
            }

            @Override
            public void onPlaybackStateChanged(TTVideoEngine ttVideoEngine, int state) {
                Map<String, Object> event = event("playbackStateChanged");
                event.put("state", state);
                send(event);
            }

            @Override
            public void onBufferingUpdate(TTVideoEngine ttVideoEngine, int percent) {
                Map<String, Object> event = event("bufferingUpdate");
                event.put("percent", percent);
                send(event);
            }

            @Override
            public void onVideoSizeChanged(TTVideoEngine ttVideoEngine, int width, int height) {
                Map<String, Object> event = event("sizeChanged");
                event.put("width", width);
                event.put("height", height);
                send(event);
            }

            @Override
            public void onCompletion(TTVideoEngine ttVideoEngine) {
                send(event("completed"));
            }

            @Override
            public void onError(com.ss.ttvideoengine.utils.Error error) {
                Map<String, Object> event = event("error");
                event.put("code", error.code);
                event.put("description", error.description);
                send(event);
            }
        });
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink = events;
                // Replays queued events in the order they were sent, then empties the queue so a
                // later listener does not receive them again.
                for (Object event : pending) {
                    events.success(event);
                }
                pending.clear();
            }

            @Override
            public void onCancel(Object arguments) {
                eventSink = null;
            }
        });
    }

    /**
     * Every event map starts with its name under "event"; callers add the payload keys.
     */
    private static Map<String, Object> event(String name) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", name);
        return event;
    }

    /**
     * With no listener attached, events pile up in pending without limit until onListen or
     * release.
     */
    private void send(Object event) {
        if (eventSink != null) {
            eventSink.success(event);
        } else {
            pending.add(event);
        }
    }

    public boolean isSystemPlayer() {
        return engine.isSystemPlayer();
    }

    public void setLooping(Boolean looping) {
        // A null Boolean from Dart counts as false.
        engine.setLooping(looping != null && looping);
    }

    public void setVolume(Double volume) {
        // Null means full volume; other values are clamped to 0..1, so 1.7 gives 1.0 and -0.2
        // gives 0.0, and the same value goes to both channels.
        float value = volume == null ? 1f : (float) Math.max(0.0, Math.min(1.0, volume));
        engine.setVolume(value, value);
    }

    public void setSpeed(float speed) {
        engine.setPlaybackSpeed(speed);
    }

    public void play() {
        engine.play();
    }

    public void pause() {
        engine.pause();
    }

    public void seekTo(int location, SeekCompletionListener listener) {
        engine.seekTo(location, listener);
    }

    public void playWithStartTime(int location) {
        // The start time is set before play so that playback begins at location rather than at
        // zero.
        engine.setStartTime(location);
        engine.play();
    }

    public int getWatchedDuration() {
        return engine.getWatchedDuration();
    }

    public long getPosition() {
        return engine.getCurrentPlaybackTime();
    }

    public void setMute(boolean mute) {
        engine.setIsMute(mute);
    }

    /**
     * Dart's resolution index in the engine's order (2 is SuperHigh); out of range keeps the
     * nearest level.
     */
    public void configResolution(int resolution) {
        Resolution[] levels = Resolution.values();
        // Index clamped into range: with N levels, -1 maps to 0 and N+3 maps to N-1.
        engine.configResolution(levels[Math.max(0, Math.min(levels.length - 1, resolution))]);
    }

    public void setBufferingTimeout(int timeout) {
        engine.setIntOption(OPTION_BUFFERING_TIMEOUT, timeout);
    }

    public void setSoundEffectEnabled(boolean enabled, float aePReGain, float aeThreshold, float aeRatio, float aePReDelay) {
        soundEffect = new float[]{aePReGain, aeThreshold, aeRatio, aePReDelay};
        engine.setIntOption(OPTION_SOUND_EFFECT, enabled ? 1 : 0);
    }

    public void setRadioModeEnabled(boolean enabled) {
        engine.setIntOption(OPTION_RADIO_MODE, enabled ? 1 : 0);
    }

    public void setCacheEnabled(boolean enabled) {
        engine.setIntOption(OPTION_CACHE, enabled ? 1 : 0);
    }

    /**
     * Stops the engine and gives back the surface, the texture and the event channel; later calls
     * do nothing.
     */
    public void release() {
        if (released) {
            return;
        }
        // Set before the teardown calls, so a repeated or re-entrant release returns at once.
        released = true;
        engine.release();
        surface.release();
        textureEntry.release();
        // Detaching the handler stops Dart listen requests from reaching this player; clearing the
        // sink and the queue drops any undelivered events.
        eventChannel.setStreamHandler(null);
        eventSink = null;
        pending.clear();
    }

    public void destroy() {
        // Same as release, including doing nothing after the first call.
        release();
    }
}
