/*
 * Drives an Android app under Robolectric from a script of text lines, standing in for both the
 * device and the Dart side of a Flutter view. The test method builds the application, creates its
 * content providers and launches the launcher activity. It then passes each non-blank, non-comment
 * line through substitute, play and report, while idle pumps the main looper and prints activity
 * starts. Calls towards Dart-side handlers go through call, which tracks unanswered calls in the
 * shared pending list. Messages the app sends towards Dart are decoded and printed by the inner
 * DartSide handler. Optional local HTTP and WebSocket servers start first, so their addresses
 * exist before any line is substituted.
 */
package com.bytedance.eark.helper.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvabex.xgorientation.OrientationPluginTest;
import com.bytedance.flutter.vessel.ShadowNativeMemoryChunk;
import com.bytedance.sdk.account.helper.AccountSdkHelper;
import com.sun.net.httpserver.HttpServer;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The README start command: plays the host and the Dart side of the app under Robolectric.
 * {@code mvn test -Dtest=StartApp -Dcalls=FILE [-Dserver=DIR] [-Dcalls.wait=MS] [-Dcalls.log=true]}.
 * App is built from the manifest, its content providers are created, the launcher activity is
 * started from the launcher intent, then each line of the calls file is played:
 * {@code channel method [json-arguments]} sends the call through the Flutter stand-in's messenger
 * with that channel's codec and prints the reply; the other line kinds (see {@link #play}) play what
 * the device or the user does. Every call and event the app sends towards Dart, each activity it
 * starts, each dialog, toast and notification it shows is printed as it comes, and the calls still
 * unanswered at the end. With -Dserver=DIR a local HTTP server answers from DIR (a request for
 * /a/b reads DIR/a/b, or DIR/a/b.json) and the backend settings point at it; ${server} in a line
 * or a served file is its address, ${ws} a WebSocket endpoint that sends each frame back.
 * Surefire runs it only when named (its name matches no default test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class StartApp {
    /** Settings that the stand-ins and the app read for their backend address. */
    static final String[] BACKEND_SETTINGS = {"stub.backend.url", "ttnet.redirect"};
    /**
     * Group 1 is the variable kind and group 2 is the optional argument after the colon, up to the
     * closing brace. For example, "${reply:id}" gives "reply" and "id", while "${server}" leaves
     * group 2 null.
     */
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{(server|ws|sms|qr|reply)(?::([^}]*))?}");

    /**
     * Held once, so every line printed goes to the stream that was standard output when the
     * instance was created.
     */
    private final PrintStream out = System.out;
    /**
     * Keys of calls still waiting for a reply. A copy-on-write list lets the final loop iterate
     * while a late reply removes its key, without a ConcurrentModificationException.
     */
    private final List<String> pending = new CopyOnWriteArrayList<>();
    /**
     * Key of the call that call is currently waiting on, or null between calls. It is volatile so
     * a reply delivered on another thread sees the current value when it decides how to label its
     * output.
     */
    private volatile String awaited;
    /**
     * The most recently started Flutter view. It stays set when a later activity without a Flutter
     * view starts, so calls keep going to the last Flutter screen.
     */
    private FlutterView current;
    /**
     * Controller of the last started activity that was not already finishing after onCreate.
     * Lifecycle lines, activity-result, click and report all act on it.
     */
    private ActivityController<? extends Activity> controller;
    private Application app;
    private long waitMs;
    /**
     * Both addresses remain empty unless -Dserver starts the servers.
     */
    private String serverUrl = "";
    private String wsUrl = "";
    private Sensor accelerometer;
    /**
     * Last requested orientation seen, so report prints only changes.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Counts of toasts and notifications already printed, so report prints only newer ones.
     */
    private int toasts;
    private int notifications;
    /**
     * Whether the finishing message was already printed for the current controller; startActivity
     * clears it.
     */
    private boolean finishing;
    /**
     * Content URI noted from the latest started intent, read back by "read-uri last".
     */
    private Uri lastUri;
    /**
     * Used as an identity set of dialogs already printed, so each dialog is listed once even if it
     * stays showing across many lines.
     */
    private final Map<Dialog, Boolean> dialogs = new IdentityHashMap<>();
    /**
     * One token per name, issued on first use, so repeated ${qr:NAME} in later lines give the same
     * token.
     */
    private final Map<String, String> qrTokens = new HashMap<>();
    /**
     * Flattened scalar values from replies, keyed by their map key; a later reply with the same
     * key overwrites the earlier value.
     */
    private final Map<String, String> replyValues = new HashMap<>();

    @Test
    public void start() throws Exception {
        String calls = System.getProperty("calls");
        // The calls file is required. The default wait of 2000 ms bounds each wait for a call's
        // reply and the final wait for pending calls.
        assertNotNull("name the calls file: -Dcalls=FILE", calls);
        waitMs = Long.parseLong(System.getProperty("calls.wait", "2000"));
        // Routes Robolectric's log output to standard output when -Dcalls.log=true.
        if (Boolean.getBoolean("calls.log")) {
            ShadowLog.stream = System.out;
        }
        HttpServer server = startServer(System.getProperty("server"));
        // The WebSocket endpoint is started only together with the HTTP server, so ${ws} stays
        // empty without -Dserver.
        MockWebServer ws = server == null ? null : startWebSocket();
        try {
            app = RuntimeEnvironment.getApplication();
            out.println("app " + app.getClass().getName());
            // Providers are created before any activity starts, so the launcher activity can query
            // them.
            startProviders();
            SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            // Registering an accelerometer and turning auto-rotation on gives the tilt line a
            // sensor to drive.
            accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            shadowOf(sensors).addSensor(accelerometer);
            Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            assertNotNull("no launcher activity in the manifest", info);
            // The resolved class is set as an explicit component, because startActivity reads the
            // class name from getComponent.
            launcher.setClassName(app.getPackageName(), info.activityInfo.name);
            startActivity(launcher);
            // With no done condition, idle makes one looper pass and returns without waiting.
            idle(waitMs, null);

            // The counter includes blank and comment lines, so reported numbers match the file's
            // own lines.
            int lineNo = 0;
            for (String raw : Files.readAllLines(new File(calls).toPath())) {
                lineNo++;
                String line = raw.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // Substitution happens before echoing, so the echoed line shows the actual values
                // sent.
                line = substitute(line);
                out.println("> " + line);
                // Splitting into at most three parts keeps a JSON argument containing spaces
                // whole. For example, "auth login {\"a\": 1}" gives "auth", "login" and "{\"a\":
                // 1}".
                play(lineNo, line.split("\\s+", 3));
                report();
            }
            // After the last line, waits up to waitMs for pending calls to be answered. It then
            // runs a further 300 ms, since a condition that is never true makes idle loop until
            // its deadline.
            idle(waitMs, () -> pending.isEmpty());
            idle(300, () -> false);
            report();
            // Calls never answered are listed before the end marker.
            for (String p : pending) {
                out.println("pending " + p);
            }
            out.println("end");
        } finally {
            if (server != null) {
                // ws is non-null whenever server is, because both are started under the same
                // condition.
                server.stop(0);
                ws.shutdown();
            }
        }
    }

    /** ${server}, ${ws}, ${sms:TARGET} (the code sent there), ${qr:NAME} (a QR token), ${reply:KEY} (from the latest reply that had KEY). */
    private String substitute(String line) {
        Matcher m = VARIABLE.matcher(line);
        // appendReplacement needs a StringBuffer. quoteReplacement makes "$" and "\" in a value
        // literal, not group references.
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String arg = m.group(2);
            String value;
            // Only five names can match the pattern, so the default branch handles "reply". An
            // unknown reply key, or any null value, becomes the text "null" through
            // String.valueOf. For example, after a reply {"id": 7}, "${reply:id}" becomes "7".
            switch (m.group(1)) {
                case "server": value = serverUrl; break;
                case "ws": value = wsUrl; break;
                // The text returned by the account helper's store for TARGET.
                case "sms": value = AccountSdkHelper.getStore(app).sentCode(arg); break;
                case "qr": value = qrTokens.computeIfAbsent(arg, k -> AccountSdkHelper.getStore(app).issueQrToken()); break;
                default: value = replyValues.get(arg);
            }
            m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf(value)));
        }
        return m.appendTail(b).toString();
    }

    /** Plays one line: a line kind named by its first word, else a call {@code CHANNEL METHOD [JSON]}. */
    private void play(int lineNo, String[] parts) throws Exception {
        // Rejoins the second and third parts with one space for click, whose target may contain
        // spaces; runs of spaces collapse to one. For example, "click Sign in" gives "Sign in".
        String rest = parts.length > 1 ? (parts.length > 2 ? parts[1] + " " + parts[2] : parts[1]) : "";
        switch (parts[0]) {
            case "start-activity": startActivity(putExtras(new Intent().setClassName(app, parts[1]), parts.length > 2 ? parts[2] : null)); break;
            case "install": install(parts[1], parts.length > 2 ? Integer.parseInt(parts[2]) : 1); break;
            case "click": click(rest); break;
            // parts[1] is the request code, and parts[2] starts with the result code followed by
            // optional JSON extras. For example, "activity-result 3 -1 {\"k\":\"v\"}" delivers
            // request 3 and result -1 with extra k.
            case "activity-result": shadowOf(controller.get()).callOnActivityResult(Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2].split("\\s+", 2)[0]), putExtras(new Intent(), parts[2].contains(" ") ? parts[2].split("\\s+", 2)[1] : null)); break;
            case "background": controller.pause().stop(); break;
            case "foreground": controller.restart().resume(); break;
            // Returns without the trailing looper pass, since it has already idled for the whole
            // duration.
            case "wait": idle(Long.parseLong(parts[1]), () -> false); return;
            case "broadcast": LocalBroadcastManager.getInstance(app).sendBroadcast(putExtras(new Intent(parts[1]), parts.length > 2 ? parts[2] : null)); break;
            case "start-service": startService(parts[1], parts.length > 2 ? parts[2] : null); break;
            // These kinds only read or set state and return without the trailing looper pass.
            case "clipboard": clipboard(); return;
            // "last" reads the URI noted from the most recently started intent.
            case "read-uri": readUri("last".equals(parts[1]) ? lastUri : Uri.parse(parts[1])); return;
            case "network": network(parts[1]); break;
            case "grant": shadowOf(app).grantPermissions(parts[1]); return;
            case "location": location(Double.parseDouble(parts[1]), Double.parseDouble(parts[2])); break;
            case "tilt": OrientationPluginTest.tilt(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)),
                    accelerometer, Integer.parseInt(parts[1])); break;
            default:
                if (parts.length < 2) {
                    out.println("< bad line " + lineNo + ": expected 'channel method [json]'");
                    return;
                }
                // JSONTokener.nextValue accepts any JSON value as the argument: object, array,
                // number, string or literal. toJava then turns it into the values the codec can
                // send.
                call(lineNo, parts[0], parts[1], parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null, waitMs);
                return;
        }
        // One looper pass lets work posted by the line run before report prints.
        idle(waitMs, null);
    }

    private void call(int lineNo, String channel, String method, Object args, long waitMs) {
        // Both checks print a reason and return without adding to pending, so no wait happens.
        if (current == null) {
            out.println("< no Flutter view to call");
            return;
        }
        if (!current.getFlutterNativeView().hasMessageHandler(channel)) {
            out.println("< no handler on " + channel + " (not implemented)");
            return;
        }
        // The line number makes keys unique, so two identical calls on different lines are told
        // apart in the output.
        final String key = "line " + lineNo + ": " + channel + " " + method;
        // A one-element array lets the anonymous Result and the lambda share a mutable flag.
        // Access is synchronized on it because a reply may arrive on a different thread.
        final boolean[] answered = {false};
        pending.add(key);
        // Set before invoking, so a reply delivered synchronously inside dartInvokeMethod is
        // printed as the awaited one.
        awaited = key;
        current.dartInvokeMethod(channel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // Values are stored before printing, so the next line can already use them through
                // ${reply:KEY}.
                remember(result);
                done("< success " + show(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                remember(details);
                done("< error " + code + " " + message + (details == null ? "" : " " + show(details)));
            }

            @Override
            public void notImplemented() {
                // A not-implemented reply stores nothing for ${reply:KEY}.
                done("< not implemented");
            }

            private void done(String text) {
                synchronized (answered) {
                    answered[0] = true;
                }
                pending.remove(key);
                // A reply arriving after its own wait ended is suffixed with the call it answers.
                out.println(key.equals(awaited) ? text : text + "  (reply to " + key + ")");
            }
        });
        // Waits up to waitMs, pumping the looper until this call's reply arrives.
        idle(waitMs, () -> {
            synchronized (answered) {
                return answered[0];
            }
        });
        // Cleared so that any later reply to this call is printed as a late reply.
        awaited = null;
    }

    private void startActivity(Intent intent) throws ClassNotFoundException {
        // Requires an intent with an explicit component naming an Activity subclass, or the cast
        // fails.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Only onCreate runs here; the Dart handler must be attached before the remaining
        // lifecycle steps.
        ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).create();
        Activity activity = started.get();
        FlutterView view = activity instanceof FlutterActivity ? ((FlutterActivity) activity).getFlutterView() : null;
        if (view != null) {
            // Dart listens before the screen resumes, so what the app sends on resume is seen.
            view.setDartHandler(new DartSide(view.getFlutterNativeView()));
        }
        // An activity that finished inside onCreate is not advanced and does not replace the
        // controller, so lines keep acting on the previous activity.
        if (!activity.isFinishing()) {
            started.start().postCreate(null).resume().visible();
            controller = started;
            finishing = false;
            // Orientation requested at start becomes the baseline, so report prints only later
            // requests.
            orientation = activity.getRequestedOrientation();
        }
        out.println("started " + cls.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (view != null) {
            current = view;
            out.println("channels " + current.getFlutterNativeView().channelNames());
        } else {
            // For a non-Flutter activity, its view tree is printed so click targets can be found.
            printViews(activity.getWindow().getDecorView(), "  ");
        }
    }

    /** Runs the main looper until done (or the wait is over), and reports activities started meanwhile. */
    private void idle(long waitMs, java.util.function.BooleanSupplier done) {
        // The do-while makes at least one pass even when the wait is zero.
        long deadline = System.currentTimeMillis() + waitMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Keyed by identity, so a started intent is reported "for result" only when the same
            // Intent object was also recorded as started for result.
            Map<Intent, Integer> requestCodes = new IdentityHashMap<>();
            ShadowActivity.IntentForResult forResult;
            // Drains the current activity's queue of for-result starts before reading the
            // application's queue of started activities.
            while (controller != null && (forResult = shadowOf(controller.get()).getNextStartedActivityForResult()) != null) {
                requestCodes.put(forResult.intent, forResult.requestCode);
            }
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                noteUri(started);
                out.println("start activity " + showIntent(started)
                        + (requestCodes.getOrDefault(started, -1) >= 0 ? " for result " + requestCodes.get(started) : ""));
            }
            // A null condition returns after a single pass, as does a condition that is already
            // true.
            if (done == null || done.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep between passes gives other threads time to deliver replies.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early.
                return;
            }
        } while (System.currentTimeMillis() < deadline);
    }

    /** The Dart side: prints what the app sends; Dart has no handlers here, so calls get no reply. */
    private final class DartSide implements FlutterNativeView.DartHandler {
        private final FlutterNativeView view;

        DartSide(FlutterNativeView view) {
            this.view = view;
        }

        @Override
        public ByteBuffer onMessage(String channel, ByteBuffer message) {
            // Codec and kind are looked up per channel from the native view; the kind decides how
            // the bytes are decoded.
            Object codec = view.channelCodec(channel);
            String kind = view.channelKind(channel);
            try {
                if ("event".equals(kind)) {
                    // A null message on an event channel is printed as the end of the stream.
                    if (message == null) {
                        out.println("dart< event " + channel + " end of stream");
                    } else {
                        try {
                            out.println("dart< event " + channel + " " + show(((MethodCodec) codec).decodeEnvelope(message)));
                        } catch (FlutterException e) {
                            out.println("dart< event " + channel + " error " + e.code + " " + e.getMessage()
                                    + (e.details == null ? "" : " " + show(e.details)));
                        }
                    }
                } else if ("method".equals(kind)) {
                    MethodCall call = ((MethodCodec) codec).decodeMethodCall(message);
                    out.println("dart< call " + channel + " " + call.method + " " + show(call.arguments));
                } else if ("message".equals(kind)) {
                    out.println("dart< message " + channel + " " + show(((MessageCodec<?>) codec).decodeMessage(message)));
                } else {
                    out.println("dart< " + channel + " " + (message == null ? 0 : message.remaining()) + " bytes");
                }
            } catch (RuntimeException e) {
                out.println("dart< " + channel + " undecodable: " + e);
            }
            return null;
        }

        @Override
        public void onHandlerError(String channel, Throwable error) {
            out.println("! handler on " + channel + " threw " + error);
        }
    }

    /** Prints dialogs, toasts, notifications and a requested orientation that are new since the last line. */
    private void report() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // put returns null only on the first insert, so each dialog is printed once, and only
            // while it is showing.
            if (dialog.isShowing() && dialogs.put(dialog, true) == null) {
                out.println("dialog " + dialog.getClass().getName());
                printViews(dialog.getWindow().getDecorView(), "  ");
            }
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // report.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.println("toast " + JSONObject.quote(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Starts at the count already printed, so only notifications added since the last report
        // are listed, in list order.
        for (; notifications < posted.size(); notifications++) {
            Notification n = posted.get(notifications);
            out.println("notification " + show(n.extras.getCharSequence(Notification.EXTRA_TITLE)) + " "
                    + show(n.extras.getCharSequence(Notification.EXTRA_TEXT)) + " -> "
                    + (n.contentIntent == null ? "nothing" : showIntent(shadowOf(n.contentIntent).getSavedIntent())));
        }
        // Printed once per controller; startActivity clears the flag for a new activity.
        if (controller != null && controller.get().isFinishing() && !finishing) {
            finishing = true;
            out.println("finishing " + controller.get().getClass().getName());
        }
        if (controller != null && controller.get().getRequestedOrientation() != orientation) {
            orientation = controller.get().getRequestedOrientation();
            out.println("orientation " + orientation);
        }
    }

    /** The device has the app, with a launcher activity. */
    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // The version name is the code as text; for example, "install com.example 3" gives
        // versionCode 3 and versionName "3".
        info.versionName = String.valueOf(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher activity is named packageName + ".MainActivity", for example
        // "com.example.MainActivity". The MAIN/LAUNCHER filter lets a launcher intent for that
        // package resolve to it.
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Clicks the view with that text (or #id), or its nearest clickable ancestor, in the top dialog, else the activity. */
    private void click(String target) {
        View root = controller.get().getWindow().getDecorView();
        // The last showing dialog in shown order becomes the search root, above the activity's own
        // window.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                root = dialog.getWindow().getDecorView();
            }
        }
        View view = find(root, target);
        // Climbs to the nearest clickable ancestor. The climb stops at the decor view, whose
        // parent is not a View, so an unclickable match with no clickable ancestor is clicked as
        // it is.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        out.println(view == null ? "< nothing to click: " + target : "clicked " + view.getClass().getSimpleName());
        if (view != null) {
            view.performClick();
        }
    }

    private static View find(View view, String target) {
        // A depth-first search returns the first visible match in pre-order. "#name" compares the
        // view's id entry name, and plain text must equal a TextView's text exactly. A view's
        // children are searched even when the view itself is not visible, since visibility only
        // filters the match.
        if (view.getVisibility() == View.VISIBLE && (target.startsWith("#") ? view.getId() != View.NO_ID
                && target.substring(1).equals(entryName(view)) : view instanceof TextView && target.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), target);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void startService(String className, String extras) throws Exception {
        Class<? extends android.app.Service> cls = Class.forName(className).asSubclass(android.app.Service.class);
        // The service is created, then started once with flags 0 and start id 1.
        Robolectric.buildService(cls, putExtras(new Intent(app, cls), extras)).create().startCommand(0, 1);
        out.println("started " + className);
    }

    private void clipboard() {
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first clip item is shown, coerced to text.
        out.println("clipboard " + (clip == null ? "empty" : show(String.valueOf(clip.getItemAt(0).coerceToText(app)))));
    }

    private void readUri(Uri uri) throws Exception {
        long size = 0;
        // Counts the stream's bytes one at a time. Any exception while opening or reading is
        // printed and ends the line.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            while (in.read() >= 0) {
                size++;
            }
        } catch (Exception e) {
            out.println("< cannot read " + uri + ": " + e);
            return;
        }
        out.println("uri " + uri + " " + size + " bytes " + app.getContentResolver().getType(uri));
    }

    private void network(String kind) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // "off" clears the active network, "wifi" sets a connected Wi-Fi network, and any other
        // word sets a connected mobile network. The broadcast then lets registered receivers see
        // the change.
        shadowOf(cm).setActiveNetworkInfo("off".equals(kind) ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                "wifi".equals(kind) ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void location(double lat, double lng) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Both providers are enabled before the fix is simulated. The fix is stamped with the
        // current time.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** The manifest's content providers, created at start as a device does. */
    private void startProviders() throws Exception {
        // providers is null when the manifest declares none, so the loop then creates nothing.
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Keeps each value of a reply (success value or error details) under its key for ${reply:KEY}. */
    private void remember(Object value) {
        // Recurses through nested maps and lists, and stores only non-null scalars under their own
        // key. Nesting is flattened, so equal keys at different depths overwrite each other in
        // iteration order. For example, {"user": {"id": 7}} stores id = "7". A value that is
        // neither a map nor a list stores nothing.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (e.getValue() instanceof Map || e.getValue() instanceof List) {
                    remember(e.getValue());
                } else if (e.getValue() != null) {
                    replyValues.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        } else if (value instanceof List) {
            for (Object o : (List<?>) value) {
                remember(o);
            }
        }
    }

    /** The content URI that a started intent hands out (data, stream, or a chooser's intent), for read-uri last. */
    private void noteUri(Intent intent) {
        // Checks a chooser's wrapped intent first. Otherwise it prefers an EXTRA_STREAM URI, and
        // takes the data URI only when its scheme is content. Intents with neither leave lastUri
        // unchanged.
        Object stream = intent.getExtras() == null ? null : intent.getExtras().get(Intent.EXTRA_STREAM);
        Object inner = intent.getExtras() == null ? null : intent.getExtras().get(Intent.EXTRA_INTENT);
        if (inner instanceof Intent) {
            noteUri((Intent) inner);
        } else if (stream instanceof Uri || intent.getData() != null && "content".equals(intent.getData().getScheme())) {
            lastUri = stream instanceof Uri ? (Uri) stream : intent.getData();
        }
    }

    private static String showIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        return intent + (extras == null ? "" : " extras " + show(extras));
    }

    private static String entryName(View view) {
        try {
            // Views whose id has no resource entry make getResourceEntryName throw, so the numeric
            // id is used instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }

    private void printViews(View view, String indent) {
        // Each level indents two more spaces and shows the class, the id entry, the visibility if
        // not visible, and any non-empty text.
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(entryName(view));
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /** Extras from JSON: an object becomes a nested Intent with those extras, {"$long":N} a long. */
    private static Intent putExtras(Intent intent, String json) throws Exception {
        // JSON numbers that fit an int parse as Integer, so {"$long": N} forces a long extra;
        // {"count": {"$long": 5}} puts long 5. Any other object becomes a nested Intent extra.
        // Non-integral numbers become doubles, and everything else, arrays included, becomes its
        // string form.
        JSONObject extras = json == null ? new JSONObject() : new JSONObject(json);
        for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = extras.get(key);
            if (value instanceof JSONObject && ((JSONObject) value).has("$long")) {
                intent.putExtra(key, ((JSONObject) value).getLong("$long"));
            } else if (value instanceof JSONObject) {
                intent.putExtra(key, putExtras(new Intent(), value.toString()));
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Number) {
                intent.putExtra(key, ((Number) value).doubleValue());
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        return intent;
    }

    /** JSON as Dart's standard values: maps, lists, numbers, strings, booleans, null. */
    static Object toJava(Object json) throws Exception {
        // JSONObject.NULL and null both become null. An object with "$base64" becomes the decoded
        // byte array. Other objects become insertion-ordered maps, arrays become lists, and
        // scalars pass through unchanged.
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject && ((JSONObject) json).has("$base64")) {
            return Base64.getDecoder().decode(((JSONObject) json).getString("$base64"));
        }
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }

    static String show(Object value) {
        // Strings are quoted JSON-style. Byte arrays up to 64 bytes print as hex, and longer ones
        // print only their length. Bundles and other arrays are converted to maps and lists first.
        // Map keys are sorted, so output does not depend on map iteration order.
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            return bytes.length > 64 ? "bytes[" + bytes.length + "]" : "bytes " + ByteString.of(bytes).hex();
        }
        if (value instanceof Intent) {
            return showIntent((Intent) value);
        }
        if (value instanceof Bundle) {
            Map<String, Object> map = new HashMap<>();
            for (String key : ((Bundle) value).keySet()) {
                map.put(key, ((Bundle) value).get(key));
            }
            return show(map);
        }
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
            return show(list);
        }
        if (value instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            Map<String, Object> sorted = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sorted.put(String.valueOf(e.getKey()), e.getValue());
            }
            for (Map.Entry<String, Object> e : sorted.entrySet()) {
                b.append(b.length() > 1 ? ", " : "").append(JSONObject.quote(e.getKey())).append(": ").append(show(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object o : (List<?>) value) {
                b.append(b.length() > 1 ? ", " : "").append(show(o));
            }
            return b.append(']').toString();
        }
        return String.valueOf(value);
    }

    private HttpServer startServer(String dir) throws Exception {
        if (dir == null) {
            return null;
        }
        // The root is canonicalized so the startsWith check below compares canonical paths.
        final File root = new File(dir).getCanonicalFile();
        // Port 0 lets the system choose a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path).getCanonicalFile();
            if (!file.isFile()) {
                // If no file matches the path, ".json" is tried after dropping one trailing slash.
                // For example, "/a/b/" reads DIR/a/b.json.
                file = new File(root, path.replaceAll("/$", "") + ".json").getCanonicalFile();
            }
            // The request body is read to the end before any reply is sent.
            try (InputStream body = exchange.getRequestBody()) {
                while (body.read() >= 0) {
                    // drain the request body
                }
            }
            // A path that resolves outside the root counts as not found, even if the file exists.
            boolean found = file.isFile() && file.toPath().startsWith(root.toPath());
            // ${server} in a served file is the server's address.
            byte[] bytes = found ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1)
                    .replace("${server}", serverUrl).getBytes(StandardCharsets.ISO_8859_1) : new byte[0];
            out.println("server " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (found ? 200 : 404));
            if (Boolean.getBoolean("server.headers")) {
                out.println("  headers " + show(new TreeMap<>(exchange.getRequestHeaders())));
            }
            // JSON files and 404 replies are labeled application/json; other found files are
            // labeled octet-stream.
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") || !found
                    ? "application/json" : "application/octet-stream");
            // A sibling FILE.headers holds "Name: value" lines that set response headers. Lines
            // without a colon are ignored, and a header set there replaces the Content-Type above.
            File headers = new File(file.getPath() + ".headers");
            for (String header : found && headers.isFile() ? Files.readAllLines(headers.toPath()) : Collections.<String>emptyList()) {
                if (header.contains(":")) {
                    exchange.getResponseHeaders().set(header.substring(0, header.indexOf(':')).trim(), header.substring(header.indexOf(':') + 1).trim());
                }
            }
            // A length of -1 sends a 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        // Only after start is the actual port known. The URL is then written to each backend
        // setting as a system property.
        serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String setting : BACKEND_SETTINGS) {
            System.setProperty(setting, serverUrl);
        }
        out.println("server " + serverUrl + " from " + root);
        return server;
    }

    /** ${ws}: a WebSocket endpoint that sends each frame back. */
    private MockWebServer startWebSocket() throws Exception {
        MockWebServer ws = new MockWebServer();
        ws.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                out.println("ws " + request.getPath() + " opened");
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        socket.send(text);
                    }

                    @Override
                    public void onMessage(WebSocket socket, ByteString bytes) {
                        out.println("ws frame " + bytes.size() + " bytes, sent back");
                        socket.send(bytes);
                    }

                    @Override
                    public void onClosing(WebSocket socket, int code, String reason) {
                        socket.close(code, reason);
                    }
                });
            }
        });
        ws.start(InetAddress.getByName("127.0.0.1"), 0);
        // Every request is upgraded whatever its path, and ${ws} names the /ws path.
        wsUrl = "ws://127.0.0.1:" + ws.getPort() + "/ws";
        return ws;
    }
}
