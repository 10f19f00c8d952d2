/*
 * Tests the RPC channel's executeMethod against a local MockWebServer whose answer spells out the
 * request it received. setUp starts the server, redirects the app's requests to it and calls
 * startWithConfig with a base url, so every test begins with a started client. execute builds a
 * method_struct whose operation_type is "$METHOD path", plus a serializer type and a flag for
 * common params, and returns the reply's "result" map. That map's status_code, raw_data and error
 * show what the plugin sent and how it reported failures.
 */
package com.bytedance.flutter.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.eark.helper.network.DartSide;
import com.ss.android.common.applog.TeaAgent;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterRpcPluginTest {
    private static final String CHANNEL = "plugins.flutter.io/bdt.rpc";
    private final MockWebServer server = new MockWebServer();
    private DartSide dart;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/fail")) {
                    return new MockResponse().setResponseCode(503).setBody("busy");
                }
                // The body has the form "METHOD path Content-Type Accept body", with "null" for a
                // missing header, so raw_data shows what the plugin put on the wire.
                return new MockResponse().setBody(request.getMethod() + " " + request.getPath() + " "
                        + request.getHeader("Content-Type") + " " + request.getHeader("Accept") + " "
                        + request.getBody().readUtf8());
            }
        });
        server.start();
        // The base url names another host, but with this property set, requests for it arrive at
        // the local server.
        System.setProperty("ttnet.redirect", server.url("/").toString());
        dart = DartSide.startMainActivity();
        Map<String, Object> config = new HashMap<>();
        config.put("base_url", "https://apis.backend.example");
        config.put("request_gzip", false);
        // startWithConfig must answer status 0 before any executeMethod; request_gzip false keeps
        // the echoed body readable.
        assertEquals(0, status(dart.call(CHANNEL, "startWithConfig", map("configuration_struct", config))));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ttnet.redirect");
        server.shutdown();
    }

    /**
     * Arguments alternate key, value; an odd count throws at the last key.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> result(Object reply) {
        return (Map<String, Object>) ((Map<String, Object>) reply).get("result");
    }

    private static int status(Object reply) {
        // The cast unboxes, so a reply without status_code throws NullPointerException here.
        return (Integer) result(reply).get("status_code");
    }

    private Map<String, Object> execute(String operation, int serializer, Object data) {
        return execute(operation, serializer, data, false);
    }

    private Map<String, Object> execute(String operation, int serializer, Object data, boolean commonParams) {
        // header_fields is an empty map, so Content-Type and Accept come only from the serializer
        // type.
        Map<String, Object> method = map("operation_type", operation, "req_serializer_type", serializer,
                "need_common_params", commonParams, "header_fields", new HashMap<String, String>());
        return result(dart.call(CHANNEL, "executeMethod", map("method_struct", method, "request_data", data)));
    }

    @Test
    public void executeMethodSendsTheBodyToTheBaseUrlAndRepliesWithTheRawAnswer() {
        // Serializer type 1 sends the map as JSON, so map("name", "x") becomes {"name":"x"} with a
        // JSON content type and Accept.
        Map<String, Object> reply = execute("$POST /api/echo", 1, map("name", "x"));
        assertEquals(0, reply.get("status_code"));
        assertEquals("POST /api/echo application/json; charset=utf-8 application/json; charset=utf-8 {\"name\":\"x\"}",
                new String((byte[]) reply.get("raw_data"), StandardCharsets.UTF_8));
        assertNull(reply.get("error"));
    }

    @Test
    public void getSendsMapDataAsQueryAndSerializerPicksTheContentType() {
        // For GET, map data becomes the query, so page 2 gives ?page=2 with no Content-Type
        // ("null"), a protobuf Accept and an empty body, hence the trailing space.
        Map<String, Object> reply = execute("$GET /api/items", 3, map("page", 2));
        assertEquals("GET /api/items?page=2 null application/x-protobuf ",
                new String((byte[]) reply.get("raw_data"), StandardCharsets.UTF_8));
        // need_common_params: the app's common params (the AppLog device id among them) go along.
        String common = new String((byte[]) execute("$GET /api/items", 3, map("page", 2), true).get("raw_data"), StandardCharsets.UTF_8);
        // The "&" after the id checks that the whole id value was sent, not just a prefix of a
        // longer one.
        assertTrue(common, common.contains("device_id=" + TeaAgent.getServerDeviceId() + "&"));
    }

    @Test
    public void httpErrorsAndUnknownOperationsReplyWithTheirCode() {
        // The 503 code is passed through as status_code, and its body "busy" is not returned as
        // raw_data.
        Map<String, Object> failed = execute("$POST /api/fail", 1, new byte[]{1});
        assertEquals(503, failed.get("status_code"));
        assertNull(failed.get("raw_data"));
        // PUT is not accepted, and "$POST" without a path is not either; both answer status 3 with
        // no request checked.
        assertEquals(3, execute("$PUT /api/echo", 1, null).get("status_code"));
        assertEquals(3, execute("$POST", 1, null).get("status_code"));
    }
}
