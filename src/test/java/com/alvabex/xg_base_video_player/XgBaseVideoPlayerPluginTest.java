/*
 * Drives the video player plugin as Dart would, sending method calls on the player channel through
 * DartSide and checking the decoded replies. A player made by "create" answers with a textureId
 * that every later call passes back, and player events arrive on a separate channel whose name
 * ends with that id. Events are only captured after the test sends "listen" on that channel. The
 * preload checks read TTVideoEngine.preloadTasks(). One test swaps the static preloader on
 * XgBaseVideoPlayerPlugin and puts it back, because that field is shared by every test in the JVM.
 */
package com.alvabex.xg_base_video_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.eark.helper.network.DartSide;
import com.ss.ttvideoengine.TTVideoEngine;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XgBaseVideoPlayerPluginTest {
    /**
     * Method channel for player calls, and also the prefix of each player's event channel name.
     */
    private static final String CHANNEL = "alvabex.com/videoPlayer";
    /**
     * Collects the "event" field of each envelope sent to Dart on the current player's event
     * channel, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Builds a map from alternating key and value arguments; map("a", 1, "b", 2) gives {a=1, b=2}.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            // An odd number of arguments ends in ArrayIndexOutOfBoundsException and a non-String
            // key in ClassCastException; a repeated key keeps its last value.
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The error code of the reply to the call. */
    private static String errorCode(DartSide dart, String method, Object args) {
        // The reply callback stores the encoded envelope here, and the wait below checks for a
        // non-null value.
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        // The call is encoded with the standard method codec, just as Dart would send it, so the
        // plugin decodes it as a normal channel call.
        dart.view.dispatchFromDart(CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), reply::set);
        // The condition given to DartSide.waitFor is that the reply callback has stored a buffer.
        DartSide.waitFor(() -> reply.get() != null);
        try {
            // decodeEnvelope throws FlutterException for an error envelope and returns the value
            // for a success envelope, so only error replies reach the catch.
            StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get());
        } catch (FlutterException e) {
            // The error code is the string given by the plugin, such as "10001" or "no_type" in
            // the tests below.
            return e.code;
        }
        // A success reply means no error was raised, so the test fails at this point; the return
        // after it only satisfies the compiler.
        fail("no error");
        return null;
    }

    @Test
    public void createdPlayerPlaysPausesSeeksAndIsDisposed() {
        // Each test starts its own MainActivity, so players and channel handlers from earlier
        // tests do not carry over.
        DartSide dart = DartSide.startMainActivity();
        // The "videoModel" source takes its fields from "dictValue"; here that is a video id and a
        // duration of 10.
        Map<?, ?> created = (Map<?, ?>) dart.call(CHANNEL, "create",
                map("type", "videoModel", "dictValue", map("video_id", "v1", "video_duration", 10)));
        Object textureId = created.get("textureId");
        // The reply marks whether the system player was chosen; this source must not use it.
        assertEquals(false, created.get("isSystemPlayer"));
        // A textureId of 3 would give "alvabex.com/videoPlayer/videoEvents3".
        String eventChannel = CHANNEL + "/videoEvents" + textureId;
        // Messages from the plugin to Dart pass through this handler; only the player's event
        // channel is recorded, and every message gets a null reply.
        dart.view.setDartHandler((channel, message) -> {
            if (channel.equals(eventChannel)) {
                events.add(((Map<?, ?>) StandardMethodCodec.INSTANCE.decodeEnvelope(message)).get("event"));
            }
            return null;
        });
        // Events are only recorded after this listen call, and "initialized" is still among them,
        // so it arrives after listening.
        dart.call(eventChannel, "listen", null);

        // Only the reply's type is checked here; its value is not.
        assertTrue(dart.call(CHANNEL, "play", map("textureId", textureId)) instanceof Double);
        // With a duration of 10 in the model, a seek to 4000 is accepted and a seek to 11000 is
        // refused.
        assertEquals(true, dart.call(CHANNEL, "seekTo", map("textureId", textureId, "location", 4000)));
        // The refused seek does not move the player; position still reads 4000 after the pause
        // below.
        assertEquals(false, dart.call(CHANNEL, "seekTo", map("textureId", textureId, "location", 11000)));
        assertNull(dart.call(CHANNEL, "pause", map("textureId", textureId)));
        // The reply is read through Number, so any numeric boxed type passes.
        assertEquals(4000L, ((Number) dart.call(CHANNEL, "position", map("textureId", textureId))).longValue());
        assertNull(dart.call(CHANNEL, "dispose", map("textureId", textureId)));
        // A disposed player's id answers null.
        assertNull(dart.call(CHANNEL, "position", map("textureId", textureId)));
        // Play and pause each add one playbackStateChanged event; the seeks and the dispose add no
        // events.
        assertEquals(List.of("initialized", "playbackStateChanged", "playbackStateChanged"), events);
    }

    @Test
    public void playWithStartTimeAnswers() {
        DartSide dart = DartSide.startMainActivity();
        Object textureId = ((Map<?, ?>) dart.call(CHANNEL, "create",
                map("type", "videoModel", "dictValue", map("video_id", "v1", "video_duration", 10)))).get("textureId");
        // Starting at an offset answers null, unlike play, which answers a Double.
        assertNull(dart.call(CHANNEL, "playWithStartTime", map("textureId", textureId, "location", 2000)));
    }

    @Test
    public void sourceTypeAndPreloadRules() {
        DartSide dart = DartSide.startMainActivity();
        // "type" is present but the "dictValue" the model needs is missing, and the reply is error
        // 10001.
        assertEquals("10001", errorCode(dart, "create", map("type", "videoModel")));
        // With no "type" at all, the error is "no_type" instead.
        assertEquals("no_type", errorCode(dart, "create", map()));

        // The same model map is used to start and to cancel the preload, so both calls refer to
        // the same task.
        Map<String, Object> model = map("video_id", "v2", "video_duration", 5);
        assertNull(dart.call(CHANNEL, "preloadByVideoModel", map("videoModel", model, "preloadSize", 800)));
        // A preload of 800 registers exactly one engine task, keyed "v2_2", whose size is 800 as a
        // long.
        assertEquals(Collections.singletonMap("v2_2", 800L), TTVideoEngine.preloadTasks());
        assertNull(dart.call(CHANNEL, "cancelPreloadByVideoModel", map("videoModel", model)));
        // Cancelling with the same model removes the task and leaves no others.
        assertTrue(TTVideoEngine.preloadTasks().isEmpty());
        // Each preload entry point answers missing arguments with its own error code.
        assertEquals("10003", errorCode(dart, "preloadByVideoModel", map()));
        assertEquals("10005", errorCode(dart, "cancelPreloadByVideoModel", map()));

        VideoPreloader preloader = XgBaseVideoPlayerPlugin.sVideoPreloader;
        // The static preloader is set to null so that preloadByVideoIdAndUrls answers 10004.
        XgBaseVideoPlayerPlugin.sVideoPreloader = null;
        try {
            assertEquals("10004", errorCode(dart, "preloadByVideoIdAndUrls", map("videoId", "v3")));
        } finally {
            // The finally restores the shared static even when the assertion fails, so later tests
            // keep a working preloader.
            XgBaseVideoPlayerPlugin.sVideoPreloader = preloader;
        }
    }
}
