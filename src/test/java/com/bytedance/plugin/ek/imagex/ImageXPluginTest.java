/*
 * Drives the imageX plugin's method channel against a MockWebServer that plays the upload service.
 * initImageX is called first, then transform three times over the same files: once expecting a
 * list, once with index true expecting a map keyed by input position, and once without a token
 * expecting nothing. The server derives each store URI from the uploaded bytes, so each expected
 * value shows which file produced it.
 */
package com.bytedance.plugin.ek.imagex;

import static org.junit.Assert.assertEquals;

import com.bytedance.eark.helper.network.DartSide;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageXPluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Cleared so that the redirect to this test's server does not leak into later tests.
        System.clearProperty("ttnet.redirect");
        server.shutdown();
    }

    private static Map<String, Object> args(String token, Boolean index, String... urls) {
        Map<String, Object> args = new HashMap<>();
        args.put("urls", Arrays.asList(urls));
        args.put("token", token);
        args.put("index", index);
        return args;
    }

    @Test
    public void transformRepliesStoreUrisOfTheUploadedFilesInInputOrder() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a request on the upload path with X-Upload-Token "tok" succeeds, and its
                // store_uri is "tos/" plus the body, so a file holding "A" yields "tos/A";
                // anything else gets 403.
                if (request.getPath().startsWith("/imagex/upload") && "tok".equals(request.getHeader("X-Upload-Token"))) {
                    return new MockResponse().setBody("{\"store_uri\":\"tos/" + request.getBody().readUtf8() + "\"}");
                }
                return new MockResponse().setResponseCode(403);
            }
        });
        server.start();
        System.setProperty("ttnet.redirect", server.url("/").toString());
        File a = folder.newFile("a.jpg");
        Files.write(a.toPath(), "A".getBytes());
        File c = folder.newFile("c.jpg");
        Files.write(c.toPath(), "C".getBytes());
        // b.jpg is never created, and it leaves no entry in either mode, so the map keys are 0 and
        // 2 rather than 0 and 1.
        String missing = new File(folder.getRoot(), "b.jpg").getPath();
        DartSide dart = DartSide.startMainActivity();
        String channel = "plugins.bytedance.tool/imageX";
        Map<String, Object> init = new HashMap<>();
        init.put("uploadDomain", "imagex.backend.example");
        init.put("totalReTryCount", 0);

        assertEquals(true, dart.call(channel, "initImageX", init));
        assertEquals(Arrays.asList("tos/A", "tos/C"), dart.call(channel, "transform", args("tok", null, a.getPath(), missing, c.getPath())));
        Map<Integer, String> byIndex = new HashMap<>();
        byIndex.put(0, "tos/A");
        byIndex.put(2, "tos/C");
        assertEquals(byIndex, dart.call(channel, "transform", args("tok", true, a.getPath(), missing, c.getPath())));
        List<Object> none = Collections.emptyList();
        // With a null token there is no matching header, the server answers 403, and the expected
        // reply is an empty list.
        assertEquals(none, dart.call(channel, "transform", args(null, null, a.getPath())));
    }
}
