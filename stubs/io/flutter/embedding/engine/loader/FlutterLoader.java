// Stand-in for the Flutter v2 embedding's io.flutter.embedding.engine.loader.FlutterLoader, named
// by the vessel engine code. setOnBundleRunListener belongs to a forked engine; no bundle runs here.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    private onBundleRunListener listener;

    public void setOnBundleRunListener(onBundleRunListener listener) {
        this.listener = listener;
    }

    public interface onBundleRunListener {
        void onBundleRun(long[] timings);
    }
}
