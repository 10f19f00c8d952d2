/*
 * Checks three host hooks of the web view library: the factory that builds the inner view, the
 * monitor delegate that receives reports, and offline serving of matching URLs from a local
 * folder. Each test sets process-wide singletons, WebViewSupplier, MonitorFacade and
 * OfflineManager, before it uses them.
 */
package com.bytedance.bytewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.bytedance.bytewebview.config.WebViewSupplier;
import com.bytedance.bytewebview.events.MonitorDelegate;
import com.bytedance.bytewebview.events.MonitorFacade;
import com.bytedance.bytewebview.offline.OfflineConfig;
import com.bytedance.bytewebview.offline.OfflineManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ByteWebViewTest {

    @Test
    public void containerTakesItsInnerWebViewFromTheHostFactory() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> names = new ArrayList<>();
        // The factory records the name it is asked for and builds the real inner view, so the
        // container's request can be checked.
        WebViewSupplier.getInstance().setFactory((context, name) -> {
            names.add(name);
            return new InnerWebView(context);
        });

        // Building the container is enough to trigger one factory call.
        WebView container = new WebView(app);

        // Exactly one inner view was requested, under that name, and it became the container's
        // first child.
        assertEquals(Collections.singletonList("ByteWebView_InnerWebView"), names);
        assertTrue(container.getChildAt(0) instanceof InnerWebView);
    }

    @Test
    public void monitorEventsReachTheHostDelegate() throws Exception {
        List<String> reported = new ArrayList<>();
        // The delegate turns on only the "bw_usage_stat" service and records each report as its
        // name plus the metric JSON.
        MonitorFacade.setDelegate(new MonitorDelegate() {
            @Override
            public boolean getServiceSwitch(String serviceName) {
                return "bw_usage_stat".equals(serviceName);
            }

            @Override
            public void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extra) {
                reported.add(serviceName + " " + metric);
            }
        });

        // isServiceEnabled asks the delegate's switch, so it is true for this name.
        assertTrue(MonitorFacade.isServiceEnabled("bw_usage_stat"));
        MonitorFacade.reportEvent("bw_usage_stat", null, new JSONObject("{\"load_page_times\":1}"), null);

        // Category and extra were null and do not appear; the metric arrives unchanged as JSON
        // text.
        assertEquals(Collections.singletonList("bw_usage_stat {\"load_page_times\":1}"), reported);
    }

    @Test
    public void offlineRequestsAreServedFromTheConfiguredFolder() throws Exception {
        // The offline root lies under the cache directory and holds page/app.js with the content
        // "ok".
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "offline");
        new File(root, "page").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "page/app.js"))) {
            out.write("ok".getBytes("UTF-8"));
        }
        OfflineConfig config = new OfflineConfig();
        // The folder's absolute path is given as the config URL.
        config.url = root.getAbsolutePath();
        // Only URLs that match this pattern are candidates for offline serving.
        config.patterns = Collections.singletonList(Pattern.compile("example\\.com/page/"));
        OfflineManager.getInstance().setConfig(config);

        // The request URL matches the pattern, so a response is expected rather than null.
        WebResourceResponse response = OfflineManager.getInstance().shouldInterceptRequest("https://example.com/page/app.js");

        assertNotNull(response);
        // The response's first byte is 'o', the first byte of the file written above.
        assertEquals('o', response.getData().read());
    }
}
