/*
 * Tests the jobs of the vessel bridge channel by sending calls through VesselDart the way Dart
 * sends them and reading the JsonObject replies. As the assertions show, a reply carries code 1
 * when a job succeeds and code 0 with a message when it refuses. setUp starts a MockWebServer and
 * points the app's requests at it through ttnet.redirect, then builds a VesselDart on the
 * application, whose activity, view and collected events the tests read. Jobs that need the SDKs
 * started by the user's consent come after dart.agree(), and asynchronous results arrive as events
 * that dart.event or VesselDart.waitFor wait for.
 */
package com.bytedance.flutter.vessel;

import static com.bytedance.flutter.vessel.VesselDart.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.widget.TextView;

import com.bytedance.account.AccountPluginTest;
import com.bytedance.sdk.account.helper.AccountSdkHelper;
import com.bytedance.sdk.account.helper.PassportStore;
import com.google.gson.JsonObject;

import io.flutter.plugin.common.FlutterException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The bridge jobs of channel flutter/bd_vessel, one test per module, sent as Dart sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class VesselBridgeTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a new server, started in setUp
     * and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private VesselDart dart;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("ttnet.redirect", server.url("/").toString());
        app = RuntimeEnvironment.getApplication();
        dart = new VesselDart(app);
    }

    @After
    public void tearDown() throws Exception {
        // The redirect is cleared so it does not reach later tests in the same JVM.
        System.clearProperty("ttnet.redirect");
        server.shutdown();
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    @Test
    public void app() {
        JsonObject info = dart.call("App.getAppInfo", null);
        assertEquals(1, code(info));
        // The app id is compared as text, whatever JSON type the reply uses.
        assertEquals("2992", info.getAsJsonObject("data").get("appId").getAsString());
        JsonObject installed = dart.call("App.checkAppInstalled", map("pkgName", app.getPackageName()));
        assertTrue(installed.getAsJsonObject("data").get("installed").getAsBoolean());
        // openApp is answered with a refusal message and not with a code-1 result.
        assertEquals("The host does not implement the interface", dart.call("App.openApp", map("schema", "a://b", "pkgName", "")).get("message").getAsString());
        assertEquals(1, code(dart.call("App.invokeNative", map("methodName", "m", "args", map("a", 1)))));
    }

    @Test
    public void packageManager() {
        // The app ships no dynamic kernel apps, so the lookup answers with an error.
        assertEquals(0, code(dart.call("PackageManager.getPackageInfo", map("packageName", "p"))));
    }

    @Test
    public void screenAndOrientation() {
        assertEquals(1, code(dart.call("Screen.setKeepScreenOn", map("enable", true))));
        // The keep-screen-on flag set just before is read back as true.
        assertTrue(dart.call("Screen.isKeepScreenOn", null).get("data").getAsBoolean());
        assertEquals(1, code(dart.call("Orientation.setDeviceOrientation", map("orientation", "landscape"))));
        // "landscape" is applied to the activity as SCREEN_ORIENTATION_LANDSCAPE.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, dart.activity.getRequestedOrientation());
    }

    @Test
    public void deviceConnectivityLocation() {
        JsonObject info = dart.call("Device.getSystemInfo", null).getAsJsonObject("data");
        assertEquals("android", info.get("platform").getAsString());
        JsonObject type = dart.call("Connectivity._checkConnectivity", null);
        assertEquals(1, code(type));
        // The connectivity type is checked to be in 0..2; the last test shows 2 when no network is
        // active.
        assertTrue(type.get("data").getAsInt() >= 0 && type.get("data").getAsInt() <= 2);
        assertEquals(1, code(dart.call("Connectivity.getWifiName", null)));
        // No location permission is granted.
        assertEquals("no location permission", dart.call("Location.getLocation", null).get("message").getAsString());
    }

    @Test
    public void storage() {
        assertEquals(1, code(dart.call("Storage.setStorage", map("key", "k", "data", "v"))));
        // A value stored with type "int" comes back as a number, and it must be read with the same
        // type.
        assertEquals(1, code(dart.call("Storage.setStorage", map("key", "n", "type", "int", "data", 7))));
        assertEquals("v", dart.call("Storage.getStorage", map("key", "k")).get("data").getAsString());
        assertEquals(7, dart.call("Storage.getStorage", map("key", "n", "type", "int")).get("data").getAsInt());
        dart.call("Storage.removeStorage", map("key", "k"));
        // For a removed key the reply has no data field at all.
        assertFalse(dart.call("Storage.getStorage", map("key", "k")).has("data"));
        dart.call("Storage.clearStorage", null);
        // clearStorage removes the int entry too, so both keys are gone.
        assertFalse(dart.call("Storage.getStorage", map("key", "n", "type", "int")).has("data"));
    }

    @Test
    public void network() throws Exception {
        // Each enqueued response answers the next request, and the request and response bodies go
        // through the bridge Base64 encoded without line breaks.
        server.enqueue(new MockResponse().setResponseCode(201).setHeader("X-A", "b").setBody("pong"));
        JsonObject reply = dart.call("Network.doRequest", map("url", "https://apis.backend.example/ping", "method", "post",
                "data", Base64.encodeToString("ping".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "header", map("Content-Type", "text/plain")));
        JsonObject data = reply.getAsJsonObject("data");
        assertEquals(201, data.get("status_code").getAsInt());
        assertEquals("b", data.getAsJsonObject("headers").get("X-A").getAsString());
        assertEquals("pong", new String(Base64.decode(data.get("body").getAsString(), Base64.NO_WRAP), StandardCharsets.UTF_8));
        // takeRequest follows each call, so that the queue of recorded requests stays in step with
        // the responses enqueued for the later jobs.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("ping", request.getBody().readUtf8());

        server.enqueue(new MockResponse().setBody("ok"));
        JsonObject multi = dart.call("Network.postMultiPart", map("url", "https://apis.backend.example/form",
                "stringParts", java.util.Collections.singletonList(map("key", "a", "data", "1"))));
        assertEquals(200, multi.getAsJsonObject("data").get("status_code").getAsInt());
        // The string part shows up in the multipart body as a part named "a".
        assertTrue(server.takeRequest().getBody().readUtf8().contains("name=\"a\""));

        server.enqueue(new MockResponse().setBody("file-body"));
        // The call returns only the task id; completion comes later as a download_complete event
        // carrying that id and the path the file was written to.
        int id = dart.call("Network.doDownloadFile", map("url", "https://apis.backend.example/f", "filePath", "d/f.txt")).get("data").getAsInt();
        JsonObject done = dart.event("download_complete");
        assertEquals(id, done.get("task_id").getAsInt());
        // The download's request is taken so that the next request taken is the upload's.
        server.takeRequest();
        assertEquals("file-body", new String(Files.readAllBytes(new File(done.get("file_path").getAsString()).toPath()), StandardCharsets.UTF_8));
        assertEquals(1, code(dart.call("DownloadTaskController.cancel", map("id", id))));

        File file = new File(app.getFilesDir(), "up.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        server.enqueue(new MockResponse().setBody("{}"));
        long task = dart.call("Network.doUploadFile", map("url", "https://upload.example/u", "filePath", file.getPath(),
                "fileType", "image", "header", map("userKey", "u", "authorization", "t"))).get("data").getAsLong();
        assertEquals(task, dart.event("upload_complete").get("task_id").getAsLong());
        assertEquals("t", server.takeRequest().getHeader("Authorization"));
        assertEquals(1, code(dart.call("UploadTaskController.cancel", map("id", task))));
    }

    @Test
    public void uiAndErrorTrace() {
        assertEquals(1, code(dart.call("UI.showToast", map("title", "hello", "duration", 3000))));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(1, code(dart.call("UI.showLoading", null)));
        assertEquals(1, code(dart.call("UI.hideLoading", null)));
        assertEquals(1, code(dart.call("UI.hideToast", null)));
        // Without a duration, showToast is refused with code 0.
        assertEquals(0, code(dart.call("UI.showToast", map("title", "no duration"))));
        assertEquals(1, code(dart.call("ErrorTrace.showExceptionDialog", map("title", "Oops", "log", "trace"))));
        // The dialog appears asynchronously, so the test waits until Robolectric has recorded one.
        VesselDart.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        assertEquals("Oops", title.getText().toString());
    }

    @Test
    @Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
    public void image() throws Exception {
        // The image pipeline that App.initSdk sets up fetches the url into its disk cache.
        byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets an empty 200 response.
                return "/a.png".equals(request.getPath()) ? new MockResponse().setBody(new okio.Buffer().write(png)) : new MockResponse();
            }
        });
        // The consent comes first, because the fetch depends on the pipeline it sets up.
        dart.agree();
        String path = dart.call("Image.fetchImage", map("url", server.url("/a.png").toString())).getAsJsonObject("data").get("filePath").getAsString();
        // The cached file must equal the served bytes exactly.
        assertTrue(java.util.Arrays.equals(png, Files.readAllBytes(new File(path).toPath())));
        assertEquals("url is null", dart.call("Image.fetchImage", null).get("message").getAsString());
        // A scheme other than http is refused, with a message that starts "unsupported image url".
        assertTrue(dart.call("Image.fetchImage", map("url", "ftp://host/a.png")).get("message").getAsString().startsWith("unsupported image url"));
        assertEquals(0, code(dart.call("Image.getScale", map("drawableName", "no_such_drawable"))));
        assertEquals(0, code(dart.call("Image.fetchDrawable", map("drawableName", "no_such_drawable"))));
        // An app drawable: its bytes, and its density scale (160 dpi for a drawable without density qualifier).
        assertFalse(dart.call("Image.fetchDrawable", map("drawableName", "status_icon")).getAsJsonObject("data").get("data").getAsString().isEmpty());
        assertEquals(1.0, dart.call("Image.getScale", map("drawableName", "status_icon")).getAsJsonObject("data").get("scale").getAsDouble(), 0);
    }

    @Test
    public void pay() {
        // An order without a valid tt_sign is refused before the pay app is asked (PaySession.start).
        JsonObject reply = dart.call("Pay.pay", map("payInfo", map("data", map("data", map("sdk_info", map("url", "u"),
                "trade_info", map("way", 2, "tt_sign", "bad"))))));
        assertEquals(0, code(reply));
        // The info field holds the numeric resource id of error_param, joined in as an int, not
        // the string's text.
        assertEquals("{\"code\":-4,\"info\":\"" + com.bytedance.flutter.vessel.impl.R.string.error_param + "\"}",
                reply.get("message").getAsString());
    }

    @Test
    public void userShareScan() {
        // At the start no user is signed in, and login only answers with a message.
        assertFalse(dart.call("User.isLogin", null).get("data").getAsBoolean());
        assertEquals("not signed in: the app signs in from its own pages", dart.call("User.login", null).get("message").getAsString());
        // A sign-in through the app's account channel, with the code the passport stand-in sent.
        PassportStore store = AccountSdkHelper.getStore(app);
        // The store issues a code for the number, and quickLogin on the account channel of
        // dart.view uses the code the store recorded, signing the user in.
        store.issueCode("13700000009", 24);
        AccountPluginTest.call(dart.view, "plugins.bytedance.io/account_method_custom", "quickLogin",
                "phone", "13700000009", "SMSCode", store.sentCode("13700000009"));
        JsonObject user = dart.call("User.getUserInfo", null).getAsJsonObject("data");
        assertTrue(user.get("isLogin").getAsBoolean());
        // The user id comes back as a string and the session id equals the store's session key.
        assertEquals(String.valueOf(store.getUserId()), user.get("userId").getAsString());
        assertEquals(store.getSessionKey(), user.get("sessionId").getAsString());
        assertTrue(dart.call("User.isLogin", null).get("data").getAsBoolean());
        // With a user signed in, login answers code 1.
        assertEquals(1, code(dart.call("User.login", null)));
        assertEquals(0, code(dart.call("Share.showSharePanel", map("title", "t"))));
        assertEquals("scanner is not available", dart.call("ScanCode.openScanCode", null).get("message").getAsString());
    }

    @Test
    public void settings() {
        // The settings the settings SDK keeps from its last fetch.
        app.getSharedPreferences("__local_settings_data.sp", 0).edit().putString("key_local_app_settings_data", "{\"a\":1,\"k\":\"v\"}").commit();
        // The data field is itself a JSON string, parsed again here, and it holds
        // app_channel_for_flutter on top of the stored keys.
        JsonObject all = com.google.gson.JsonParser.parseString(dart.call("Settings.getAllSettings", null).get("data").getAsString()).getAsJsonObject();
        assertEquals(1, all.get("a").getAsInt());
        assertTrue(all.has("app_channel_for_flutter"));
        assertEquals("v", dart.call("Settings.getSettings", map("name", "k")).get("data").getAsString());
    }

    @Test
    public void settingsUpdatedIsSentToDart() {
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the settings query is answered, with k set to "new"; every other request
                // gets 404.
                return request.getPath().startsWith("/ark/settings/api/query_settings")
                        ? new MockResponse().setBody("{\"message\":\"success\",\"data\":{\"settings\":{\"k\":\"new\"}}}")
                        : new MockResponse().setResponseCode(404);
            }
        });
        dart.agree();
        dart.call("Settings.getAllSettings", null);
        // The app's own settings channel fetches the settings; the vessel's listener passes them on.
        dart.view.dartInvokeMethod("plugins.bytedance.io/ek_app_settings_method", "getSettings", null, null);
        // (An event still on its way from an earlier fetch may come first: wait for this one.)
        VesselDart.waitFor(() -> dart.events.stream().filter(e -> "Settings.settingsUpdated".equals(e[0]))
                .map(e -> com.bytedance.transbridge.utils.BridgeJson.toJsonElement(e[1]).getAsJsonObject())
                .anyMatch(o -> o.has("app_channel_for_flutter") && "\"new\"".equals(String.valueOf(o.get("k")))));
    }

    @Test
    public void webSocket() throws Exception {
        dart.agree();
        // A server of its own: the SDKs started by the consent also call the backend server.
        MockWebServer ws = new MockWebServer();
        // Only one response is enqueued, so only the first request to this server is upgraded to
        // the echoing websocket.
        ws.enqueue(new MockResponse().withWebSocketUpgrade(new okhttp3.WebSocketListener() {
            @Override
            public void onMessage(okhttp3.WebSocket webSocket, okio.ByteString bytes) {
                webSocket.send(bytes);
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                webSocket.close(code, reason);
            }
        }));
        ws.start();
        // The channelId becomes the socket id that connect returns and that every later call
        // passes.
        Map<String, Object> config = map("channelId", 11, "fPId", 2, "appKey", "key", "extras", map(),
                "urls", java.util.Collections.singletonList("ws://127.0.0.1:" + ws.getPort() + "/ws"));
        assertEquals(11, dart.call("WebSocket.connect", map("config", config)).get("data").getAsInt());
        assertEquals("onOpen", dart.event("WebSocket.onEventReceived").get("eventName").getAsString());
        // isConnected is polled because it may still be false when onOpen arrives.
        VesselDart.waitFor(() -> dart.call("WebSocket.isConnected", map("socketId", 11)).get("data").getAsBoolean());
        String payload = Base64.encodeToString("hello".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(dart.call("WebSocket.sendPayload", map("socketId", 11, "payload", map("service", 5, "method", 6,
                "payload", payload, "payloadType", "text", "payloadEncoding", "none"))).get("data").getAsBoolean());
        // The echoed frame comes back as an event whose text contains onMessage.
        VesselDart.waitFor(() -> dart.events.stream().anyMatch(e -> e[1].toString().contains("onMessage")));
        assertEquals(1, code(dart.call("WebSocket.disconnect", map("socketId", 11))));
        VesselDart.waitFor(() -> dart.events.stream().anyMatch(e -> e[1].toString().contains("onClose")));
        ws.shutdown();
    }

    @Test
    public void monitorTrackAlog() {
        // Before the consent too (the crash SDK is started by it).
        assertEquals(1, code(dart.call("Monitor.monitorCommonLog", map("logType", "t", "extraLog", map("a", 1)))));
        dart.agree();
        assertEquals(1, code(dart.call("Monitor.monitorDuration", map("serviceName", "s", "duration", map("d", 2)))));
        assertEquals(1, code(dart.call("Monitor.monitorEvent", map("serviceName", "s", "metric", map("m", 1)))));
        assertEquals(1, code(dart.call("Monitor.monitorPerformance", map("serviceName", "s", "metricSwitchName", "w"))));
        assertEquals(1, code(dart.call("Monitor.monitorStatusAndDuration", map("serviceName", "s", "status", 1))));
        assertEquals(1, code(dart.call("Monitor.monitorStatusRate", map("serviceName", "s", "status", 0))));
        // monitorDartError answers false in its data field, not with a code.
        assertFalse(dart.call("Monitor.monitorDartError", map("error", "boom", "customData", map("flt_page_name", "p"))).get("data").getAsBoolean());
        // ALog is not configured in this app, so the upload is refused.
        assertEquals(0, code(dart.call("Monitor.uploadALog", map("scene", "s", "beginTime", 1700000000000L, "endTime", 1700000100000L))));
        assertEquals(1, code(dart.call("Track.send", map("event", "e", "label", "l", "value", 3, "extMap", map("k", "v")))));
        assertEquals(1, code(dart.call("Track.sendV3", map("event", "e", "extMap", map("k", "v")))));
        // Each ALog level answers code 1 when given both a tag and a message.
        for (String level : new String[]{"debug", "error", "info", "verbose", "warn"}) {
            assertEquals(1, code(dart.call("Alog." + level, map("tag", "T", "message", "m"))));
        }
        // Without a message the log call is refused with code 0.
        assertEquals(0, code(dart.call("Alog.info", map("tag", "T"))));
    }

    @Test
    public void unknownMethodAnswersNotFound() {
        // An unknown job comes back as a Flutter error with code "-1000", not as a JsonObject
        // reply.
        FlutterException e = dart.callError("Nope.nothing", null);
        assertEquals("-1000", e.code);
        assertEquals("Interface method not found", e.getMessage());
    }

    @Test
    public void missingArgumentAnswersItsError() {
        // A missing argument is answered with a message naming what is missing.
        assertEquals("must have id param", dart.call("DownloadTaskController.cancel", null).get("message").getAsString());
        assertEquals("settings key is null", dart.call("Settings.getSettings", null).get("message").getAsString());
    }

    @Test
    public void connectivityChangeIsSentToDart() {
        dart.call("Connectivity._checkConnectivity", null);
        // Earlier events are cleared, so the only typeChanged event left is the one this broadcast
        // causes.
        dart.events.clear();
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // With no active network, the change is reported as type 2.
        assertEquals(2, dart.event("Connectivity.typeChanged").get("type").getAsInt());
    }
}
