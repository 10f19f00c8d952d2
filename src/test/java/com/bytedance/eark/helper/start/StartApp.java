package com.bytedance.eark.helper.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.flutter.vessel.ShadowNativeMemoryChunk;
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
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.shadows.ShadowLog;

/**
 * The README start command: plays the host and the Dart side of the app under Robolectric.
 * {@code mvn test -Dtest=StartApp -Dcalls=FILE [-Dserver=DIR] [-Dcalls.wait=MS] [-Dcalls.log=true]}.
 * App is built from the manifest, the launcher activity is started from the launcher intent, then
 * each line of the calls file is played: {@code channel method [json-arguments]} sends the call
 * through the Flutter stand-in's messenger with that channel's codec and prints the reply;
 * {@code start-activity CLASS [json-extras]} starts an activity by intent and prints its views.
 * Every call and event the app sends towards Dart is printed as it comes, and the calls still
 * unanswered at the end. With -Dserver=DIR a local HTTP server answers from DIR (a request for
 * /a/b reads DIR/a/b, or DIR/a/b.json) and the backend settings point at it; ${server} in a line is
 * its address.
 * Surefire runs it only when named (its name matches no default test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class StartApp {
    /** Settings that the stand-ins and the app read for their backend address. */
    static final String[] BACKEND_SETTINGS = {"stub.backend.url", "ttnet.redirect"};

    private final PrintStream out = System.out;
    private final List<String> pending = new CopyOnWriteArrayList<>();
    private volatile String awaited;
    private FlutterView current;

    @Test
    public void start() throws Exception {
        String calls = System.getProperty("calls");
        assertNotNull("name the calls file: -Dcalls=FILE", calls);
        long waitMs = Long.parseLong(System.getProperty("calls.wait", "2000"));
        if (Boolean.getBoolean("calls.log")) {
            ShadowLog.stream = System.out;
        }
        HttpServer server = startServer(System.getProperty("server"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            out.println("app " + app.getClass().getName());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            assertNotNull("no launcher activity in the manifest", info);
            launcher.setClassName(app.getPackageName(), info.activityInfo.name);
            startActivity(launcher);
            idle(waitMs, null);

            int lineNo = 0;
            for (String raw : Files.readAllLines(new File(calls).toPath())) {
                lineNo++;
                // ${server} stands for the local server's address.
                String line = raw.trim().replace("${server}", server == null ? "" : "http://127.0.0.1:" + server.getAddress().getPort());
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                String[] parts = line.split("\\s+", 3);
                if (parts[0].equals("start-activity")) {
                    Intent intent = new Intent().setClassName(app, parts[1]);
                    if (parts.length > 2) {
                        putExtras(intent, new JSONObject(parts[2]));
                    }
                    startActivity(intent);
                    idle(waitMs, null);
                    continue;
                }
                if (parts.length < 2) {
                    out.println("< bad line " + lineNo + ": expected 'channel method [json]'");
                    continue;
                }
                Object args = parts.length > 2 ? toJava(new JSONTokener(parts[2]).nextValue()) : null;
                call(lineNo, parts[0], parts[1], args, waitMs);
            }
            idle(waitMs, () -> pending.isEmpty());
            for (String p : pending) {
                out.println("pending " + p);
            }
            out.println("end");
        } finally {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    private void call(int lineNo, String channel, String method, Object args, long waitMs) {
        if (current == null) {
            out.println("< no Flutter view to call");
            return;
        }
        if (!current.getFlutterNativeView().hasMessageHandler(channel)) {
            out.println("< no handler on " + channel + " (not implemented)");
            return;
        }
        final String key = "line " + lineNo + ": " + channel + " " + method;
        final boolean[] answered = {false};
        pending.add(key);
        awaited = key;
        current.dartInvokeMethod(channel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                done("< success " + show(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                done("< error " + code + " " + message + (details == null ? "" : " " + show(details)));
            }

            @Override
            public void notImplemented() {
                done("< not implemented");
            }

            private void done(String text) {
                synchronized (answered) {
                    answered[0] = true;
                }
                pending.remove(key);
                out.println(key.equals(awaited) ? text : text + "  (reply to " + key + ")");
            }
        });
        idle(waitMs, () -> {
            synchronized (answered) {
                return answered[0];
            }
        });
        awaited = null;
    }

    private void startActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        Activity activity = controller.get();
        FlutterView view = activity instanceof FlutterActivity ? ((FlutterActivity) activity).getFlutterView() : null;
        if (view != null) {
            // Dart listens before the screen resumes, so what the app sends on resume is seen.
            view.setDartHandler(new DartSide(view.getFlutterNativeView()));
        }
        if (!activity.isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        out.println("started " + cls.getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (view != null) {
            current = view;
            out.println("channels " + current.getFlutterNativeView().channelNames());
        } else {
            printViews(activity.getWindow().getDecorView(), "  ");
        }
    }

    /** Runs the main looper until done (or the wait is over), and reports activities started meanwhile. */
    private void idle(long waitMs, java.util.function.BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + waitMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                out.println("start activity " + started);
            }
            if (done == null || done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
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
            Object codec = view.channelCodec(channel);
            String kind = view.channelKind(channel);
            try {
                if ("event".equals(kind)) {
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

    private void printViews(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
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

    private static void putExtras(Intent intent, JSONObject extras) throws Exception {
        for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = extras.get(key);
            if (value instanceof Boolean) {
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
    }

    /** JSON as Dart's standard values: maps, lists, numbers, strings, booleans, null. */
    static Object toJava(Object json) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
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
        if (value == null) {
            return "null";
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        if (value instanceof byte[]) {
            return "bytes[" + ((byte[]) value).length + "]";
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
        final File root = new File(dir).getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(root, path).getCanonicalFile();
            if (!file.isFile()) {
                file = new File(root, path + ".json").getCanonicalFile();
            }
            try (InputStream body = exchange.getRequestBody()) {
                while (body.read() >= 0) {
                    // drain the request body
                }
            }
            boolean found = file.isFile() && file.toPath().startsWith(root.toPath());
            byte[] bytes = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            out.println("server " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (found ? 200 : 404));
            exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".json") || !found
                    ? "application/json" : "application/octet-stream");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String setting : BACKEND_SETTINGS) {
            System.setProperty(setting, url);
        }
        out.println("server " + url + " from " + root);
        return server;
    }
}
