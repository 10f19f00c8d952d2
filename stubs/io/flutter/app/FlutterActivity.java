// Stand-in for the Flutter v1 embedding's io.flutter.app.FlutterActivity: an Activity whose content
// is a FlutterView (the app's messenger) and which is the PluginRegistry of that view. No Dart
// engine runs; the bundle path is only handed to the view.
package io.flutter.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;
import io.flutter.view.FlutterRunArguments;
import io.flutter.view.FlutterView;

public class FlutterActivity extends Activity implements PluginRegistry {
    private FlutterView flutterView;

    public FlutterView getFlutterView() {
        return flutterView;
    }

    public FlutterView createFlutterView(android.content.Context context) {
        return null;
    }

    public FlutterNativeView createFlutterNativeView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = createFlutterView(this);
        if (flutterView == null) {
            flutterView = new FlutterView(this, null, createFlutterNativeView());
            flutterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(flutterView);
        }
        if (!flutterView.getFlutterNativeView().isApplicationRunning()) {
            // The bundle always runs from the default path with entrypoint main. The real v1
            // activity first reads the launch Intent for shell args, an initial route or a bundle
            // path, and may run from there instead.
            FlutterRunArguments args = new FlutterRunArguments();
            args.bundlePath = FlutterMain.findAppBundlePath(getApplicationContext());
            args.entrypoint = "main";
            flutterView.runFromBundle(args);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (flutterView != null) {
            flutterView.onStart();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (flutterView != null) {
            flutterView.onPostResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (flutterView != null) {
            flutterView.onPause();
        }
    }

    @Override
    protected void onStop() {
        if (flutterView != null) {
            flutterView.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (flutterView != null) {
            final boolean detach = flutterView.getPluginRegistry().onViewDestroy(flutterView.getFlutterNativeView());
            if (detach) {
                flutterView.detach();
            } else {
                flutterView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean hasPlugin(String key) {
        return flutterView.getPluginRegistry().hasPlugin(key);
    }

    @Override
    public <T> T valuePublishedByPlugin(String pluginKey) {
        return flutterView.getPluginRegistry().valuePublishedByPlugin(pluginKey);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        return flutterView.getPluginRegistry().registrarFor(pluginKey);
    }
}
