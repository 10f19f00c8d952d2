/*
 * Tests the imageX upload channel by driving it as Dart does through DartSide, against a
 * MockWebServer that the ttnet.redirect property points the app at. The dispatcher serves the
 * protobuf token "tok" on the token path and counts each fetch. It answers uploads carrying that
 * token with a store_uri of "tos/" plus the uploaded bytes, and answers everything else with 403.
 * The tests check that replies keep input order, that a failed file causes one token refetch, and
 * that a token expires at fifty minutes, which is set up by back-dating the helper's static fetch
 * time through reflection.
 */
package com.bytedance.eark.helper.imagex;

import static org.junit.Assert.assertEquals;

import com.bytedance.eark.helper.network.DartSide;
import com.garvaro.nano.ResultStatus;
import com.google.protobuf.nano.MessageNano;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageXUploadChannelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final MockWebServer server = new MockWebServer();
    /**
     * Counts requests to the token path; the tests assert on differences in this count, never on
     * its absolute value.
     */
    private final AtomicInteger tokenRequests = new AtomicInteger();

    @After
    public void tearDown() throws Exception {
        // Cleared so the redirect to this test's server does not reach tests that run later in the
        // same JVM.
        System.clearProperty("ttnet.redirect");
        server.shutdown();
    }

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/ark/collection/api/imagex/token")) {
                    tokenRequests.incrementAndGet();
                    byte[] status = MessageNano.toByteArray(new ResultStatus().setCode(0).setToken("tok"));
                    return new MockResponse().addHeader("Content-Type", "application/x-protobuf")
                            .setBody(new Buffer().write(status));
                }
                // An upload without the token "tok" falls through to 403, so a stale or absent
                // token shows up as a missing store URI.
                if (request.getPath().startsWith("/imagex/upload") && "tok".equals(request.getHeader("X-Upload-Token"))) {
                    // Echoes the file's bytes into the URI, so a file holding "A" yields "tos/A"
                    // and the reply shows which file went where.
                    return new MockResponse().setBody("{\"store_uri\":\"tos/" + request.getBody().readUtf8() + "\"}");
                }
                return new MockResponse().setResponseCode(403);
            }
        });
        server.start();
        // Points the app's requests at this server for the rest of the test.
        System.setProperty("ttnet.redirect", server.url("/").toString());
    }

    @Test
    public void uploadRepliesStoreUrisInInputOrderAndRefreshesTheTokenAfterAFailure() throws Exception {
        File a = folder.newFile("a.jpg");
        Files.write(a.toPath(), "A".getBytes());
        File c = folder.newFile("c.jpg");
        Files.write(c.toPath(), "C".getBytes());
        // This path is never created, so it has no store URI and its slot in the reply is "".
        String missing = new File(folder.getRoot(), "b.jpg").getPath();

        DartSide dart = DartSide.startMainActivity();
        String channel = "plugins.bytedance.tools/imageX";

        // Three inputs give three answers in the same order, with "" standing at index 1 for the
        // missing file.
        assertEquals(Arrays.asList("tos/A", "", "tos/C"), dart.call(channel, "upload", Arrays.asList(a.getPath(), missing, c.getPath())));
        int tokensBefore = tokenRequests.get(); // a token kept from an earlier test in this JVM may serve the first call
        // A file without a store URI drops the cached token, so the next upload fetches a new one;
        // a complete upload keeps it for the following call.
        assertEquals(Arrays.asList("tos/C"), dart.call(channel, "upload", Arrays.asList(c.getPath())));
        assertEquals(Arrays.asList("tos/A"), dart.call(channel, "upload", Arrays.asList(a.getPath())));
        // Exactly one fetch over both calls: the call for c fetches a new token because the
        // earlier call had a failure, and the call for a reuses that token.
        assertEquals(tokensBefore + 1, tokenRequests.get());
    }

    @Test
    public void tokenIsKeptForFiftyMinutes() throws Exception {
        File a = folder.newFile("a.jpg");
        Files.write(a.toPath(), "A".getBytes());
        DartSide dart = DartSide.startMainActivity();
        dart.call("plugins.bytedance.tools/imageX", "upload", Arrays.asList(a.getPath()));
        int tokens = tokenRequests.get();
        // At 49 minutes the token is still fresh, so the next upload must not fetch.
        tokenAge(49);
        assertEquals(Arrays.asList("tos/A"), dart.call("plugins.bytedance.tools/imageX", "upload", Arrays.asList(a.getPath())));
        assertEquals(tokens, tokenRequests.get());
        // At exactly 50 minutes the token counts as expired, so one new fetch follows.
        tokenAge(50);
        assertEquals(Arrays.asList("tos/A"), dart.call("plugins.bytedance.tools/imageX", "upload", Arrays.asList(a.getPath())));
        assertEquals(tokens + 1, tokenRequests.get());
    }

    /** Dates the cached token that many minutes back (the helper keeps its fetch time in a file field). */
    private static void tokenAge(int minutes) throws Exception {
        // The field is static on the Kotlin file class, which is why setLong gets a null target.
        java.lang.reflect.Field time = Class.forName("com.bytedance.eark.helper.imagex.ImageXUploadHelperKt").getDeclaredField("lastTokenTime");
        time.setAccessible(true);
        // The age is computed in long milliseconds; for example, 50 minutes gives 3,000,000 ms
        // before now.
        time.setLong(null, System.currentTimeMillis() - minutes * 60_000L);
    }
}
