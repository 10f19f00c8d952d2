// Stand-in for the Flutter v1 embedding's io.flutter.app.FlutterApplication (no registry serves it).
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
