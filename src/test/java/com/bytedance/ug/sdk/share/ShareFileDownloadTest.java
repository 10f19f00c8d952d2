package com.bytedance.ug.sdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.bytedance.eark.helper.init.ShareFileDownloader;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareContentType;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.core.manager.ShareChannelManager;
import com.bytedance.ug.sdk.share.impl.ui.view.DownloadProgressDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A file share first downloads the file through the app's ShareFileDownloader (from a local
 * server), with the download dialog, then hands it to QQ through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareFileDownloadTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void qqFileShareDownloadsThenHandsTheFileOver() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/notes.pdf", exchange -> {
            byte[] body = "lesson notes".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ShareTestSupport s = new ShareTestSupport(b -> b
                .setShareDispatcher(new ShareFileDownloader(org.robolectric.RuntimeEnvironment.getApplication()))
                .setUiProvider(new SharePanelFlowTest.NoUi() {
                    @Override
                    public com.bytedance.ug.sdk.share.dialog.CancelableDialog getDownloadProgressDialog(android.app.Activity a) {
                        return new DownloadProgressDialog(a);
                    }
                }), "com.tencent.mobileqq");
        ShareContent file = new ShareContent.Builder().setShareContentType(ShareContentType.FILE)
                .setFileName("notes.pdf").setFileUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/files/notes.pdf")
                .setEventCallBack(s.content(ShareContentType.FILE).getEventCallBack()).build();

        assertTrue(ShareChannelManager.getInstance().getChannel(s.activity, ShareChannelType.QQ).share(file));
        Intent sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            sent = shadowOf(s.activity).getNextStartedActivity();
        }
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getComponent().getPackageName());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.bytedance.eark.helper.ug.sdk.share.fileprovider", stream.getAuthority());
        assertEquals("lesson notes", new String(Files.readAllBytes(new File(file.getFileUrl()).toPath()), StandardCharsets.UTF_8));
        assertEquals(Arrays.asList(10000), s.codes);
    }
}
