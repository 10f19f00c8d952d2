/*
 * Tests the share channel as Dart drives it, using a launcher activity, a hand-built DartSide
 * whose handler records each call the app sends on the share channel, and consent given last. A
 * JDK HttpServer on a loopback port stands in for the network: its root context returns 404, and
 * tests add contexts for images, files or share strategy data when they need them. Two packages
 * are installed in the shadow package manager before start, so the app sees them as share targets.
 * Each test sends doShare, showSharePanel or checkInstalledApps, plays the other app's answer
 * through an activity result, a started activity or a dialog click, and reads the outcome from the
 * recorded shareResult calls.
 */
package com.bytedance.eark.helper.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.eark.helper.App;
import com.bytedance.eark.helper.R;
import com.bytedance.eark.helper.ddshare.DDShareActivity;
import com.bytedance.eark.helper.network.DartSide;
import com.bytedance.eark.helper.ui.MainActivity;
import com.bytedance.ug.sdk.share.api.entity.RecognizeDialogClickType;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.dialog.RecognizeTokenDialog;
import com.bytedance.ug.sdk.share.host.depend.UiProvider;
import com.bytedance.ug.sdk.share.impl.ui.token.share.TokenShareDialog;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.ui.view.DownloadProgressDialog;
import com.sun.net.httpserver.HttpServer;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The share channel plugins.bytedance.io/share_method as Dart drives it from the start: App,
 * MainActivity, consent, then the share calls; what the app calls back on Dart is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMethodChannelTest {
    private static final String CHANNEL = "plugins.bytedance.io/share_method";
    /**
     * Bound to an ephemeral loopback port; its root context returns 404 with no body, so requests
     * without a dedicated context fail at once.
     */
    private HttpServer server;
    private MainActivity activity;
    private DartSide dart;
    /**
     * Filled by the handler set in start() before consent, so calls the app sends back during any
     * later step are kept in arrival order.
     */
    private final List<MethodCall> toDart = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("ttnet.redirect", "http://127.0.0.1:" + server.getAddress().getPort());
        // Both packages must exist before MainActivity starts; checkInstalledApps reports them as
        // codes 3 and 6.
        install("com.tencent.mobileqq");
        install("com.alibaba.android.rimet");
        // The activity is built here rather than by DartSide.startMainActivity so the recording
        // handler is in place before the consent call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = new DartSide(activity.getFlutterView().getFlutterNativeView());
        dart.view.setDartHandler((channel, message) -> {
            if (CHANNEL.equals(channel)) {
                toDart.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message));
            }
            return null;
        });
        // Consent comes last because it runs the SDK set-up that the share calls need.
        dart.call("plugins.bytedance.io/application_sdk_init_channel", "agree", null);
    }

    @After
    public void stop() {
        System.clearProperty("ttnet.redirect");
        server.stop(0);
    }

    /**
     * Registers a package with its ApplicationInfo so lookups by package name find it as
     * installed.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Builds doShare and panel arguments; types becomes a mutable ArrayList, and share(3) with no
     * types gives an empty list.
     */
    private Map<String, Object> share(int shareType, Integer... types) {
        Map<String, Object> args = new HashMap<>();
        args.put("title", "Lesson");
        args.put("desc", "Fractions");
        args.put("webUrl", "https://school.example/l/1");
        args.put("imageUrl", "/sdcard/cover.png");
        args.put("shareType", shareType);
        args.put("types", new ArrayList<>(Arrays.asList(types)));
        return args;
    }

    /**
     * Scans every recorded call so the latest shareResult wins, and returns null while none has
     * arrived.
     */
    private Object lastShareResult() {
        Object result = null;
        for (MethodCall call : toDart) {
            if (call.method.equals("shareResult")) {
                result = ((Map<?, ?>) call.arguments).get("result");
            }
        }
        return result;
    }

    @Test
    public void checkInstalledAppsListsTheShareApps() {
        Map<?, ?> reply = (Map<?, ?>) dart.call(CHANNEL, "checkInstalledApps", null);
        List<?> codes = (List<?>) reply.get("installedApps");
        // Only the two installed packages count; their order is not fixed, hence containsAll.
        assertEquals(2, codes.size());
        assertTrue(codes.containsAll(Arrays.asList(3, 6)));
    }

    @Test
    public void checkInstalledAppsWithNoActivityAnswersAnError() {
        // An empty activity stack leaves the handler no activity to work with.
        App.sApp.getActivityStack().clear();
        AtomicReference<ByteBuffer> reply = new AtomicReference<>();
        // Dispatched raw rather than through DartSide.call so that decoding the error envelope,
        // which throws FlutterException, happens here where it can be caught.
        dart.view.dispatchFromDart(CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("checkInstalledApps", null)), reply::set);
        DartSide.waitFor(() -> reply.get() != null);
        try {
            StandardMethodCodec.INSTANCE.decodeEnvelope(reply.get());
            fail("no error");
        } catch (FlutterException e) {
            assertEquals("NO_ACTIVITY", e.code);
        }
    }

    @Test
    public void doShareToDingTalkAnswersThroughDDShareActivity() {
        // Cleared so that lastShareResult sees only this test's answer.
        toDart.clear();
        // The call answers true once the share intent is started; the share's own outcome arrives
        // later as a shareResult call.
        assertEquals(true, dart.call(CHANNEL, "doShare", share(3, 6)));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alibaba.android.rimet", sent.getPackage());
        assertEquals("https://school.example/l/1", sent.getStringExtra("_dd_webpage_url"));
        // Creating DDShareActivity with _dd_errcode 0 plays the target app's reply, which the app
        // turns into shareResult true.
        Robolectric.buildActivity(DDShareActivity.class, new Intent().putExtra("_dd_errcode", 0)).create();
        assertEquals(true, lastShareResult());
    }

    @Test
    public void doShareToQqAnswersThroughMainActivityResult() {
        toDart.clear();
        assertEquals(true, dart.call(CHANNEL, "doShare", share(1, 3)));
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("/sdcard/cover.png", sent.intent.getStringExtra("imageLocalUrl"));
        // The reply goes back through MainActivity's onActivityResult, and key_error_code 0 leads
        // to shareResult true.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("key_error_code", 0));
        assertEquals(true, lastShareResult());
    }

    /**
     * The image must be fetched and saved before the share starts, so the intent is only expected
     * after a wait.
     */
    @Test
    public void doShareOfARemoteImageToQqLoadsItThroughGlideAndSendsTheSavedFile() {
        byte[] png = java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        // HttpServer matches the longest path prefix, so this context takes precedence over the
        // 404 root for /cover.png.
        server.createContext("/cover.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        Map<String, Object> args = share(1, 3);
        args.put("imageUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png");
        assertEquals(true, dart.call(CHANNEL, "doShare", args));
        // Peeks first so the wait does not consume the intent that the next line reads.
        DartSide.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        String sent = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("imageLocalUrl");
        assertTrue(sent.endsWith(".jpeg") && new java.io.File(sent).length() > 0);
    }

    @Test
    public void doShareToAMissingAppOrWithNoTypeAnswersFalse() {
        toDart.clear();
        // Type 0 is answered false, both as the reply and as shareResult; an empty types list is
        // also answered false.
        assertEquals(false, dart.call(CHANNEL, "doShare", share(3, 0)));
        assertEquals(false, lastShareResult());
        assertEquals(false, dart.call(CHANNEL, "doShare", share(3)));
    }

    @Test
    public void panelShowsRequestedChannelsAndReportsClicksAndCancel() {
        toDart.clear();
        // Four types with 3 repeated give three panel items, and the item at position 2 is
        // reported as index 7.
        assertEquals(true, dart.call(CHANNEL, "showSharePanel", share(3, 6, 7, 3)));
        Dialog panel = ShadowDialog.getLatestDialog();
        RecyclerView icons = panel.findViewById(R.id.rv_icon);
        // Measure and layout make the RecyclerView bind its holders; without them
        // findViewHolderForAdapterPosition returns null.
        icons.measure(0, 0);
        icons.layout(0, 0, 1000, 400);
        assertEquals(3, icons.getAdapter().getItemCount());
        icons.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The click's outcome reaches Dart through the main looper, so the test waits for it.
        DartSide.waitFor(() -> lastShareResult() != null);

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://school.example/l/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // clickItem is the first recorded call, which means it arrives before the shareResult
        // checked below.
        assertEquals("clickItem", toDart.get(0).method);
        assertEquals(7, ((Map<?, ?>) toDart.get(0).arguments).get("index"));
        assertEquals(true, lastShareResult());

        assertEquals(true, dart.call(CHANNEL, "showSharePanel", share(3, 7)));
        // Cancel is reported as the most recent call on the channel.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertEquals("clickCancel", toDart.get(toDart.size() - 1).method);
    }

    @Test
    public void panelShareOfATokenShowsTheTokenDialogAndCopyPutsTheTokenOnTheClipboard() {
        byte[] info = "{\"data\":{\"share_list\":{\"qq\":{\"token_info\":{\"token\":\"#ab12C#xy34Z9#\"}}}}}".getBytes();
        // Serves share strategy data whose token the app shows in its token dialog.
        server.createContext("/share_strategy/v1/info/", exchange -> {
            exchange.sendResponseHeaders(200, info.length);
            exchange.getResponseBody().write(info);
            exchange.close();
        });
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Splash");
        // A launcher activity is registered for the package so the app can open it after the copy;
        // the started component is checked at the end.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, launcher);
        toDart.clear();
        assertEquals(true, dart.call(CHANNEL, "showSharePanel", share(3, 3)));
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_icon);
        icons.measure(0, 0);
        icons.layout(0, 0, 1000, 400);
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The token dialog appears only after the strategy request returns, so the test waits for
        // it.
        DartSide.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TokenShareDialog);

        Dialog token = ShadowDialog.getLatestDialog();
        TextView text = token.findViewById(com.bytedance.share_ui.R.id.token_content);
        assertEquals("#ab12C#xy34Z9#", text.getText().toString());
        token.findViewById(com.bytedance.share_ui.R.id.to_copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#ab12C#xy34Z9#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also dismisses the dialog, launches the target app and reports shareResult true.
        assertFalse(token.isShowing());
        assertEquals(qq, shadowOf(activity).getNextStartedActivity().getComponent());
        assertEquals(true, lastShareResult());
    }

    @Test
    public void recognizeTokenDialogFromTheAppsUiFactoryShowsTheTokenAndReportsTheDetailClick() {
        TokenInfoBean bean = new TokenInfoBean("A shared page", "Open", null, new TokenInfoBean.ShareUserInfo("Ann"));
        List<RecognizeDialogClickType> clicks = new ArrayList<>();
        // The dialog comes from the UI factory the app gave ShareManager; the callback is set
        // before the dialog is shown.
        RecognizeTokenDialog dialog = ShareManager.getInstance().getRecognizeTokenDialog(activity, bean);
        dialog.showWithCallback(bean, new RecognizeTokenDialog.RecognizeDialogCallback() {
            public void onResult(boolean success, RecognizeDialogClickType type, TokenInfoBean info) { clicks.add(type); }
            public void onDismiss() { }
        });
        dialog.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("A shared page", ((TextView) shown.findViewById(com.bytedance.share_ui.R.id.title)).getText().toString());
        assertEquals("此分享来自Ann", ((TextView) shown.findViewById(com.bytedance.share_ui.R.id.share_user_info)).getText().toString());
        // The token button reports a single CLICK_TYPE_DETAIL to the callback.
        shown.findViewById(com.bytedance.share_ui.R.id.token_btn).performClick();
        assertEquals(Arrays.asList(RecognizeDialogClickType.CLICK_TYPE_DETAIL), clicks);
    }

    @Test
    public void doShareOfARemoteFileShowsTheDownloadDialogUntilTheFileIsThere() throws Exception {
        // The SDK holds the app's download dialog weakly until the download starts: the test keeps
        // what the app's UiProvider makes, so a collection in between does not decide the result.
        List<Object> made = new ArrayList<>();
        // Wraps the private uiProvider in a Proxy that forwards each call to the app's provider
        // and keeps every result in made.
        java.lang.reflect.Field field = ShareManager.class.getDeclaredField("uiProvider");
        field.setAccessible(true);
        Object app = field.get(ShareManager.getInstance());
        field.set(ShareManager.getInstance(), java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{UiProvider.class}, (proxy, method, methodArgs) -> {
                    Object result = method.invoke(app, methodArgs);
                    made.add(result);
                    return result;
                }));
        server.createContext("/files/notes.pdf", exchange -> {
            // Length 5 matches the five bytes of "notes" written next.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("notes".getBytes());
            exchange.close();
        });
        // shareType 4 with fileName and fileUrl makes this a file share, which downloads the file
        // before sending.
        Map<String, Object> args = share(4, 3);
        args.put("fileName", "notes.pdf");
        args.put("fileUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/files/notes.pdf");
        assertEquals(true, dart.call(CHANNEL, "doShare", args));
        // The send intent is started only after the download finishes, so the test waits for it.
        DartSide.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The stream URI is granted through the app's file provider authority.
        assertEquals("com.bytedance.eark.helper.ug.sdk.share.fileprovider", ((android.net.Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadProgressDialog);
        // The download dialog was made but is no longer showing by the time the file has been
        // sent.
        assertFalse(progress.isShowing());
    }
}
