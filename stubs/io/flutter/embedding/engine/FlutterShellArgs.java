// Stand-in for the Flutter v2 embedding's io.flutter.embedding.engine.FlutterShellArgs: engine
// switches read from an Intent's boolean extras.
package io.flutter.embedding.engine;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class FlutterShellArgs {
    private final List<String> args;

    public FlutterShellArgs(List<String> args) {
        this.args = args;
    }

    /**
     * Only boolean extras are read here. The real fromIntent also reads valued extras such as the
     * observatory port and Dart flags.
     */
    public static FlutterShellArgs fromIntent(Intent intent) {
        List<String> args = new ArrayList<>();
        String[] flags = {"trace-startup", "start-paused", "disable-service-auth-codes", "use-test-fonts",
                "enable-dart-profiling", "enable-software-rendering", "skia-deterministic-rendering",
                "trace-skia", "trace-systrace", "dump-skp-on-shader-compilation", "cache-sksl", "verbose-logging"};
        for (String flag : flags) {
            if (intent.getBooleanExtra(flag, false)) {
                args.add("--" + flag);
            }
        }
        return new FlutterShellArgs(args);
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
