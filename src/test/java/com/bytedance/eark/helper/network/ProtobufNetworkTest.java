package com.bytedance.eark.helper.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valneren.flutter.networkprotocol.NetworkRequest;
import com.valneren.flutter.networkprotocol.b;
import com.valneren.flutter.registry.ServiceRegistry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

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
public class ProtobufNetworkTest {
    private final MockWebServer server = new MockWebServer();
    private b network;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/missing")) {
                    return new MockResponse().setResponseCode(404);
                }
                if (request.getPath().startsWith("/files/")) {
                    return new MockResponse().setBody("content of " + request.getPath());
                }
                return new MockResponse().addHeader("X-Seen", request.getMethod() + " " + request.getPath())
                        .setBody(request.getBody());
            }
        });
        server.start();
        System.setProperty("ttnet.redirect", server.url("/").toString());
        // The Dart side's consent runs App.initSdk, which registers the network protocol host.
        DartSide.startMainActivity();
        network = (b) ServiceRegistry.getInstance().get(b.SERVICE_KEY);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("ttnet.redirect");
        server.shutdown();
    }

    private static Map<?, ?> reply(java.util.function.Consumer<NetworkRequest.Builder> build,
                                   java.util.function.Consumer<NetworkRequest> send) {
        AtomicReference<Map<?, ?>> reply = new AtomicReference<>();
        NetworkRequest.Builder builder = NetworkRequest.builder().setCommon(reply::set);
        build.accept(builder);
        send.accept(builder.build());
        DartSide.waitFor(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void requestSendsMethodHeadersAndBodyAndRepliesWithStatusHeadersAndBody() {
        byte[] body = {8, 1, 18, 2, 104, 105};
        Map<?, ?> reply = reply(r -> r.setMethod("POST").setUrl("https://gateway.example/api/query")
                .setHeaders(Collections.singletonMap("Content-Type", "application/x-protobuf")).setBody(body), network::a);
        assertEquals(0, reply.get("code"));
        assertEquals(200, reply.get("status_code"));
        assertEquals("POST /api/query", ((Map<?, ?>) reply.get("headers")).get("X-Seen"));
        assertArrayEquals(body, (byte[]) reply.get("body"));

        Map<?, ?> failed = reply(r -> r.setMethod("GET").setUrl("https://gateway.example/missing"), network::a);
        assertEquals(-1, failed.get("code"));
        assertEquals(404, failed.get("status_code"));
    }

    @Test
    public void uploadSendsTextPartsAndByteRecordsAsMultipart() {
        Map<String, Object> record = new HashMap<>();
        record.put("key", "image");
        record.put("mimeType", "image/png");
        record.put("data", new byte[]{1, 2, 3});
        record.put("fileName", "a.png");
        Map<String, String> part = new HashMap<>();
        part.put("key", "title");
        part.put("data", "hello");
        Map<?, ?> reply = reply(r -> r.setUrl("https://gateway.example/upload")
                .setQueryParams(Collections.singletonMap("q", "1"))
                .setMultiParts(Collections.singletonList(part)).setRecords(Collections.singletonList(record)), network::c);
        assertEquals(0, reply.get("code"));
        assertEquals("POST /upload?q=1", ((Map<?, ?>) reply.get("headers")).get("X-Seen"));
        String sent = new String((byte[]) reply.get("body"), StandardCharsets.ISO_8859_1);
        assertTrue(sent, sent.contains("name=\"title\"") && sent.contains("hello")
                && sent.contains("name=\"image\"; filename=\"a.png\"") && sent.contains("\u0001\u0002\u0003"));
    }

    @Test
    public void downloadAndResolveStayInsideTheFilesDir() throws Exception {
        Map<?, ?> reply = reply(r -> r.setUrl("https://gateway.example/files/a.txt").setHost("cache").setPath("a.txt"), network::e);
        assertEquals(0, reply.get("code"));
        File file = new File((String) reply.get("tempFilePath"));
        assertTrue(file.getPath().endsWith("cache/a.txt"));
        assertEquals("content of /files/a.txt", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        Map<?, ?> resolved = reply(r -> r.setHost("cache").setPath("a.txt"), network::d);
        assertEquals(file.getAbsolutePath(), resolved.get("filePath"));
        Map<?, ?> outside = reply(r -> r.setHost("cache").setPath("../../x"), network::d);
        assertEquals(-1, outside.get("code"));
        assertEquals("invalid file path", outside.get("errMsg"));
    }
}
