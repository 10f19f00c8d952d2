/*
 * Drives the websocket channel plugin the way Dart would, through DartSide, against a local
 * MockWebServer that echoes every binary frame back. The ttnet.redirect property points the app's
 * requests at that server, and tearDown clears the property and stops the server. Helpers unpack
 * the channel's replies: map builds argument maps from key/value pairs, value reads one field of a
 * reply's "result" map, event waits for a named event, and statuses lists connection_status values
 * in order of arrival. The test must listen on the event channel first, then configure, connect,
 * exchange one message and disconnect, because every later check rests on the state the earlier
 * calls left.
 */
package com.bytedance.flutter.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.bytedance.eark.helper.network.DartSide;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WsChannelPluginTest {
    /**
     * This is the method channel; its event stream is the same name plus ".event".
     */
    private static final String CHANNEL = "plugins.flutter.io/wschannel";
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // The redirect is cleared so it does not carry over into later tests in the same JVM.
        System.clearProperty("ttnet.redirect");
        server.shutdown();
    }

    /**
     * Arguments alternate key, value; an odd count fails on the last key, e.g. map("a", 1, "b")
     * throws ArrayIndexOutOfBoundsException at i = 2.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Object value(Object reply, String key) {
        // This expects the reply to be a map holding a "result" map; any other reply shape throws
        // ClassCastException or NullPointerException.
        return ((Map<String, Object>) ((Map<String, Object>) reply).get("result")).get(key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> event(DartSide dart, String name) {
        // The wait comes first because events arrive on other threads, and the loop then returns
        // the value of the earliest matching event.
        DartSide.waitFor(() -> dart.events.stream().anyMatch(e -> name.equals(((Map<String, Object>) e).get("event_name"))));
        for (Object e : dart.events) {
            if (name.equals(((Map<String, Object>) e).get("event_name"))) {
                return (Map<String, Object>) ((Map<String, Object>) e).get("value");
            }
        }
        // This is reached only if no event with that name is in the list once the wait returns.
        throw new AssertionError(name);
    }

    @SuppressWarnings("unchecked")
    private static List<Object> statuses(DartSide dart) {
        List<Object> statuses = new ArrayList<>();
        for (Object e : dart.events) {
            // Statuses are kept in arrival order, so the test can check the exact sequence and not
            // just membership.
            if ("connection_changed_event".equals(((Map<String, Object>) e).get("event_name"))) {
                statuses.add(((Map<String, Object>) ((Map<String, Object>) e).get("value")).get("connection_status"));
            }
        }
        return statuses;
    }

    @Test
    public void connectSendAndReceiveThroughALocalServer() throws Exception {
        // The server sends every frame back as it came; any other request gets 404.
        final WebSocketListener echo = new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                webSocket.send(bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }
        };
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the plugin's handshake, whose path carries a query after /ws, is upgraded;
                // other requests the app makes get 404 and do not touch the echo listener.
                return request.getPath().startsWith("/ws?") ? new MockResponse().withWebSocketUpgrade(echo)
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("ttnet.redirect", server.url("/").toString());
        DartSide dart = DartSide.startMainActivity();
        // The test subscribes before connecting so that the first connection_changed_event is
        // captured too.
        dart.call(CHANNEL + ".event", "listen", null);

        // Before configure and connect, sendPayload still answers, with success false.
        assertEquals(false, value(dart.call(CHANNEL, "sendPayload", map()), "success"));
        Map<String, Object> config = map("access_key", "key", "app_id", 1, "fpid", 2, "device_id", "d1",
                "install_id", "i1", "app_version", 3, "channel_id", 7,
                "urls", Collections.singletonList("ws://127.0.0.1:" + server.getPort() + "/ws"));
        assertEquals(null, dart.call(CHANNEL, "configure", map("configuration_struct", config)));
        assertEquals(null, dart.call(CHANNEL, "connect", null));
        // Connect returns before the handshake ends, so isConnected is polled until it reports
        // true.
        DartSide.waitFor(() -> Boolean.TRUE.equals(value(dart.call(CHANNEL, "isConnected", null), "isConnected")));
        DartSide.waitFor(() -> statuses(dart).contains(4));
        // So far exactly two statuses have arrived, 1 then 4, with no repeats or others in
        // between.
        assertEquals(Arrays.asList(1, 4), statuses(dart));
        String path = null;
        // The loop is bounded by the count of requests already received, because takeRequest
        // blocks when the queue is empty; it takes them oldest first until one starts with "/ws?".
        for (int i = server.getRequestCount(); i > 0 && (path == null || !path.startsWith("/ws?")); i--) {
            path = server.takeRequest().getPath();
        }
        // The configure fields become query parameters: app_id as aid, install_id as iid,
        // app_version as version_code, while fpid, device_id and access_key keep their names, in
        // this order.
        assertEquals(true, path.startsWith("/ws?aid=1&fpid=2&device_id=d1&iid=i1&access_key=key&version_code=3"));

        byte[] payload = "hello".getBytes(StandardCharsets.UTF_8);
        // sequence_id is given as a long because the echoed value is compared with 9L.
        Map<String, Object> message = map("service", 5, "method", 6, "sequence_id", 9L, "payload", payload,
                "payload_type", "text", "payload_encoding", "none", "headers", map("k", "v"));
        // The echo server returns the frame unchanged, so the receive event should carry every
        // field sent here.
        assertEquals(true, value(dart.call(CHANNEL, "sendPayload", map("message_struct", message)), "success"));
        Map<String, Object> received = event(dart, "receive_message_event");
        assertArrayEquals(payload, (byte[]) received.get("payload"));
        assertEquals(Arrays.asList(5, 6, 9L, "text", Collections.singletonMap("k", "v")), Arrays.asList(
                received.get("service"), received.get("method"), received.get("sequence_id"),
                received.get("payload_type"), received.get("headers")));

        dart.call(CHANNEL, "disconnect", null);
        // isConnected is already false when disconnect returns, but status 3 arrives later as an
        // event and is therefore waited for.
        assertEquals(false, value(dart.call(CHANNEL, "isConnected", null), "isConnected"));
        DartSide.waitFor(() -> statuses(dart).contains(3));
    }
}
