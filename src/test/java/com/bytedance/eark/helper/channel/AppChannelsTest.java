/*
 * Starts the app and MainActivity against a local HTTP server and calls each app channel the way
 * Dart would, checking replies, side effects on the activity and window, requests made to the
 * server, and events sent to Dart. setUp starts the server, points the two backend properties at
 * it, builds the activity and records envelopes on event-kind channels. The call helper waits with
 * a time limit for replies that arrive asynchronously. Some tests agree on the SDK init channel
 * first, because device and install ids and settings are read after agreement.
 */
package com.bytedance.eark.helper.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.eark.helper.App;
import com.bytedance.eark.helper.EnvConfig;
import com.bytedance.eark.helper.NetType;
import com.bytedance.eark.helper.init.MessageHandler;
import com.bytedance.eark.helper.ui.MainActivity;
import com.bytedance.eark.helper.ui.PushActivity;
import com.bytedance.eark.helper.ui.base.BaseActivity;
import com.bytedance.eark.helper.update.IUpdateConfigImpl;
import com.sun.net.httpserver.HttpServer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's own channels (JOBS B1, B6-B13) and its start (A1-A3), each driven as Dart would:
 * App from the manifest, MainActivity from its launch, calls through the Flutter stand-in's messenger.
 * Backends are a local server that the "stub.backend.url" / "ttnet.redirect" settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public class AppChannelsTest {
    private HttpServer server;
    /**
     * Server responses by request path; tests add routes before the call that needs them, and a
     * path without a route gets 404.
     */
    private final Map<String, Object> routes = new ConcurrentHashMap<>();
    /**
     * Each request seen by the server, as path plus "?query" when there is a query, in arrival
     * order.
     */
    private final List<String> requests = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private FlutterView view;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The server handles requests on its own threads, so additions to the list are
            // synchronized.
            synchronized (requests) {
                requests.add(path + (exchange.getRequestURI().getQuery() == null ? "" : "?" + exchange.getRequestURI().getQuery()));
            }
            // The request body is read in full before replying, although its content is not used.
            exchange.getRequestBody().readAllBytes();
            // Upload requests get a JSON reply whose store_uri is "tos/" plus the request's query;
            // every other path is looked up in routes.
            Object body = path.equals("/imagex/upload")
                    ? "{\"store_uri\":\"tos/" + exchange.getRequestURI().getQuery() + "\"}" : routes.get(path);
            // A route's value can be raw bytes or a String, which is sent as UTF-8.
            byte[] bytes = body == null ? new byte[0]
                    : body instanceof byte[] ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends a 404 with no body; otherwise the status is 200 with the exact
            // byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both properties are set before the activity is built, so they are already in place
        // during its start-up.
        System.setProperty("stub.backend.url", url);
        System.setProperty("ttnet.redirect", url);
        // setup() runs the activity through its start-up, which registers the channels the tests
        // call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        view = controller.get().getFlutterView();
        view.setDartHandler(new FlutterNativeView.DartHandler() {
            @Override
            public ByteBuffer onMessage(String channel, ByteBuffer message) {
                // Only messages on channels whose kind is "event" are decoded; null messages are
                // skipped.
                if (message != null && "event".equals(view.getFlutterNativeView().channelKind(channel))) {
                    events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
                }
                return null;
            }

            @Override
            public void onHandlerError(String channel, Throwable error) {
                // A handler exception is thrown again as AssertionError, so it fails the test
                // instead of passing unseen.
                throw new AssertionError("handler on " + channel + " threw", error);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("stub.backend.url");
        System.clearProperty("ttnet.redirect");
    }

    /** One Dart call: the reply as success value, "error:CODE" or "notImplemented"; waits for async replies. */
    private Object call(String channel, String method, Object args) {
        // Each reply path stores its value and sets done, so the loop below can tell a null
        // success from no reply.
        final Object[] reply = new Object[1];
        final boolean[] done = {false};
        // Arguments go through as given, including null.
        view.dartInvokeMethod(channel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
                done[0] = true;
            }

            @Override
            public void error(String code, String message, Object details) {
                // Only the code is kept, for example "error:settings is null".
                reply[0] = "error:" + code;
                done[0] = true;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
                done[0] = true;
            }
        });
        // Five-second limit on waiting for a reply.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done[0] && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs tasks the handler has posted there, which async replies
            // need.
            shadowOf(Looper.getMainLooper()).idle();
            if (!done[0]) {
                try {
                    // The short sleep gives server and background threads time to finish between
                    // looper passes.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the assertion below then reports that
                    // no reply came.
                    break;
                }
            }
        }
        // A missing reply fails with the channel and method named.
        assertTrue("no reply to " + channel + " " + method, done[0]);
        return reply[0];
    }

    private void agree() {
        // Agreement on the SDK init channel, which several tests need before ids or settings are
        // available.
        call("plugins.bytedance.io/application_sdk_init_channel", "agree", null);
    }

    @Test
    public void appStartRegistersChannelsAndExitBroadcastFinishes() {
        assertNotNull(App.sApp);
        List<String> names = view.getFlutterNativeView().channelNames();
        // Each app channel must be registered on the native view once the activity has started.
        for (String c : new String[]{"plugins.bytedance.io/application_sdk_init_channel",
                "plugins.bytedance.io/account_method_custom", "plugins.bytedance.io/share_method",
                "plugins.bytedance.tools/imageX", "plugins.bytedance.tool/full_screen",
                "plugins.bytedance.tool/connective", "plugins.bytedance.io/app_log_channel",
                "plugins.bytedance.io/device_method", "plugins.bytedance.io/app_update_channel",
                "plugins.bytedance.io/ek_app_info_method", "plugins.bytedance.io/ek_app_settings_method",
                "plugins.bytedance.io/app_front_back_channel"}) {
            assertTrue(c, names.contains(c));
        }
        assertFalse(controller.get().isFinishing());
        // The exit action goes out as a local broadcast.
        LocalBroadcastManager.getInstance(App.sApp).sendBroadcast(new Intent(BaseActivity.Companion.getExitAction()));
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // checking that the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void agreeInitialisesSdkOnceAndGivesDeviceIds() {
        // The SDK starts uninitialised, and the first agree initialises it.
        assertFalse(App.sApp.isSdkInitialized());
        assertNull(call("plugins.bytedance.io/application_sdk_init_channel", "agree", null));
        assertTrue(App.sApp.isSdkInitialized());
        // A second agree also answers null.
        assertNull(call("plugins.bytedance.io/application_sdk_init_channel", "agree", null));
        String did = (String) call("plugins.bytedance.io/device_method", "getDeviceId", null);
        assertFalse(did.isEmpty());
        // The device id is the same from the device channel and the app info channel.
        assertEquals(did, call("plugins.bytedance.io/ek_app_info_method", "getDeviceID", null));
    }

    @Test
    public void fullScreenOpenAndClose() {
        View decor = controller.get().getWindow().getDecorView();
        assertNull(call("plugins.bytedance.tool/full_screen", "open", null));
        // Opening full screen sets the fullscreen flag; other flags are not checked here.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        assertNull(call("plugins.bytedance.tool/full_screen", "close", Map.of("brightness", "dark")));
        // Closing with "dark" brightness leaves only the low-profile flag.
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
        assertNull(call("plugins.bytedance.tool/full_screen", "close", Map.of()));
        // Closing without a brightness leaves only the light status bar flag, so the two closes
        // differ only in that flag.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
    }

    @Test
    public void connectiveCheckReportsNetwork() {
        // The check answers TRUE here, where nothing has removed the active network.
        assertEquals(Boolean.TRUE, call("plugins.bytedance.tool/connective", "check", null));
    }

    @Test
    public void clearDidAndIidGivesNewIds() {
        agree();
        String did = (String) call("plugins.bytedance.io/device_method", "getDeviceId", null);
        // Clearing answers with an empty map.
        assertEquals(Map.of(), call("plugins.bytedance.io/app_log_channel", "clearDidAndIid", null));
        String after = (String) call("plugins.bytedance.io/device_method", "getDeviceId", null);
        assertFalse(after.isEmpty());
        // After the clear, a new non-empty device id is issued and it differs from the old one.
        assertNotEquals(did, after);
    }

    @Test
    public void appInfoIdsAndChannel() {
        agree();
        assertFalse(((String) call("plugins.bytedance.io/ek_app_info_method", "getInstallID", null)).isEmpty());
        // The channel name comes back as "prod".
        assertEquals("prod", call("plugins.bytedance.io/ek_app_info_method", "getChannel", null));
    }

    @Test
    public void checkUpdateAndDownloadAgainstServer() {
        String base = System.getProperty("stub.backend.url");
        // The version reply asks for a forced update with type 1 and a download URL on the local
        // server; whats_new ends with "\r\n".
        routes.put("/check_version", "{\"update\":true,\"force\":true,\"update_type\":1,\"title\":\"New\","
                + "\"whats_new\":\"fixes\\r\\n\",\"version_name\":\"1.6.0\",\"download_url\":\"" + base + "/app.apk\"}");
        routes.put("/app.apk", "APK");
        @SuppressWarnings("unchecked")
        Map<String, String> reply = (Map<String, String>) call("plugins.bytedance.io/app_update_channel", "checkUpdate", null);
        // Flags come back as strings: true becomes "1", and update_type 1 is sent as "1".
        assertEquals("1", reply.get("updateStatus"));
        assertEquals("1", reply.get("isForce"));
        assertEquals("1", reply.get("updateType"));
        assertEquals(base + "/app.apk", reply.get("downloadUrl"));
        // The trailing "\r\n" of whats_new is removed.
        assertEquals("fixes", reply.get("whatsNewStr"));
        assertEquals("1.6.0", reply.get("versionName"));
        assertNull(call("plugins.bytedance.io/app_update_channel", "startDownload", null));
        // The download runs after startDownload answers, so the test waits up to five seconds.
        long deadline = System.currentTimeMillis() + 5000;
        java.io.File apk = new java.io.File(App.sApp.getCacheDir(), "update.apk");
        // The loop ends once update.apk exists in the cache directory or the time runs out.
        while (!apk.isFile() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server must have received a request for the APK path.
        assertTrue(requests.contains("/app.apk"));
    }

    @Test
    public void checkUpdateFailureAndNoNetwork() {
        @SuppressWarnings("unchecked")
        Map<String, String> reply = (Map<String, String>) call("plugins.bytedance.io/app_update_channel", "checkUpdate", null);
        // With no route, the server answers 404, and the status is "-2".
        assertEquals("-2", reply.get("updateStatus"));
        // Removing the active network makes the next check fail for lack of network instead of
        // asking the server.
        shadowOf(App.sApp.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        @SuppressWarnings("unchecked")
        Map<String, String> offline = (Map<String, String>) call("plugins.bytedance.io/app_update_channel", "checkUpdate", null);
        // With no network the reply holds only the status "-1" and no other keys.
        assertEquals(Map.of("updateStatus", "-1"), offline);
    }

    @Test
    public void getSettingsFromServer() {
        // The server reply wraps settings in data, along with a message and ctx_infos.
        routes.put("/ark/settings/api/query_settings",
                "{\"message\":\"success\",\"data\":{\"settings\":{\"home_grid_config\":[\"learning\"]},\"ctx_infos\":\"c1\"}}");
        agree();
        // The channel answers with JSON keeping only data.settings; the message and ctx_infos are
        // left out.
        assertEquals("{\"data\":{\"settings\":{\"home_grid_config\":[\"learning\"]}}}",
                call("plugins.bytedance.io/ek_app_settings_method", "getSettings", null));
        boolean queried = false;
        for (String r : requests) {
            // At least one settings request must carry aid=2992 in its query; |= keeps the flag
            // true once any request matches.
            queried |= r.startsWith("/ark/settings/api/query_settings?") && r.contains("aid=2992");
        }
        assertTrue(requests.toString(), queried);
    }

    @Test
    public void getSettingsErrorWithoutServerSettings() {
        agree();
        // With no route for settings, the call fails with the code "settings is null".
        assertEquals("error:settings is null", call("plugins.bytedance.io/ek_app_settings_method", "getSettings", null));
    }

    @Test
    public void frontBackEventOnReturnToForeground() {
        // The listen is sent first so that the front/back event is recorded.
        view.dartSend("plugins.bytedance.io/app_front_back_channel",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), reply -> { });
        // Pausing and then resuming counts as a return to the foreground.
        controller.pause().resume();
        // The main looper is idled so the event has been sent before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A single switchToFront event is expected, with no event for the pause.
        assertEquals(List.of("switchToFront"), events);
    }

    @Test
    public void pushActivityOpensMainActivityAndCloses() {
        Intent intent = new Intent(App.sApp, PushActivity.class)
                .putExtra("from_notification", true).putExtra("msg_from", 1L).putExtra("msg_id", 7L)
                .putExtra("open_url", "eark://main?scheme=x");
        // setup() runs the whole start of PushActivity with the notification extras.
        PushActivity push = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
        // PushActivity finishes itself after handling the intent.
        assertTrue(push.isFinishing());
        // The next activity it starts is MainActivity.
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pushedMessageShowsANotificationThatOpensPushActivity() {
        Intent pushed = new Intent(App.sApp, MessageHandler.class)
                .putExtra("message_data", "{\"id\":42,\"title\":\"t\",\"open_url\":\"eark://main?scheme=x\"}");
        // The service handles the pushed message in onStartCommand.
        Robolectric.buildService(MessageHandler.class, pushed).create().startCommand(0, 1);
        // The notification is posted under the message id, 42.
        Notification shown = shadowOf(App.sApp.getSystemService(NotificationManager.class)).getNotification(42);
        // The notification's content intent is read from the pending intent that was saved.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), open.getComponent().getClassName());
        // The open_url becomes the intent's data.
        assertEquals("eark://main?scheme=x", open.getDataString());
        assertTrue(open.getBooleanExtra("from_notification", false));
        // msg_id carries the message id; from_notification is true, and msg_from is 1.
        assertEquals(42L, open.getLongExtra("msg_id", -1L));
        assertEquals(1L, open.getLongExtra("msg_from", -1L));
    }

    @Test
    public void channelFallsBackFromApkBlockToAssetsFile() {
        // The property takes the place of the channel read from the APK.
        System.setProperty("reader_apk.channel", "apk_channel");
        try {
            assertEquals("apk_channel", App.sApp.getChannel());
        } finally {
            // The finally clears the property so later checks and tests see the fallback.
            System.clearProperty("reader_apk.channel");
        }
        // Without the property, the channel is "prod".
        assertEquals("prod", App.sApp.getChannel());
    }

    @Test
    public void netTypeFromFlutterCache() {
        Context ctx = App.sApp;
        // commit() writes at once, so the reload on the next lines sees the new value.
        ctx.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putLong("flutter.sys.isDisplayBoeToOnline", 1L).commit();
        // A stored 1 gives NetType.BOE.
        EnvConfig.INSTANCE.loadNetTypeFromCache();
        assertEquals(NetType.BOE, EnvConfig.INSTANCE.getNetType());
        ctx.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putLong("flutter.sys.isDisplayBoeToOnline", 2L).commit();
        EnvConfig.INSTANCE.loadNetTypeFromCache();
        // A stored 2 gives NetType.PROD.
        assertEquals(NetType.PROD, EnvConfig.INSTANCE.getNetType());
    }

    @Test
    public void updatePromptIntervalDoublesUpToSixDays() {
        // A single config instance is asked repeatedly, so each call sees the result of the ones
        // before it.
        IUpdateConfigImpl config = new IUpdateConfigImpl();
        long day = 24L * 60 * 60 * 1000;
        // One day, then doubling to 2 and 4 days, with the next doubling, 8, held at 6 days from
        // then on.
        long[] expected = {day, 2 * day, 4 * day, 6 * day, 6 * day};
        for (long e : expected) {
            // Each getUpdateConfig() call is expected to return the next value from the list in
            // the field read here.
            assertEquals(e, config.getUpdateConfig().strategy.b);
        }
    }
}
