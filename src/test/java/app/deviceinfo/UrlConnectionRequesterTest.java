/*
 * Checks that UrlConnectionRequester.downloadFile reports status 200 for a body it can save, and
 * -1 with a null second element when the target path is an existing folder, against two queued
 * mock responses.
 */
package app.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the application whose cache directory serves as the download target.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlConnectionRequesterTest {

    @Test
    public void downloadThatCannotBeSavedIsNoSuccess() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // One queued response is served to each of the two downloads, in order.
            server.enqueue(new MockResponse().setBody("data"));
            server.enqueue(new MockResponse().setBody("data"));
            server.start();
            File dir = RuntimeEnvironment.getApplication().getCacheDir();
            UrlConnectionRequester requester = new UrlConnectionRequester();

            Object[] saved = requester.downloadFile(server.url("/file").toString(), new File(dir, "file").getPath(), null);
            // The target is a folder, so the body can't be written.
            Object[] failed = requester.downloadFile(server.url("/file").toString(), dir.getPath(), null);

            assertEquals("200", saved[0]);
            // A body that cannot be written is reported as -1 even though the server answered 200.
            assertEquals("-1", failed[0]);
            assertNull(failed[1]);
        }
    }
}
