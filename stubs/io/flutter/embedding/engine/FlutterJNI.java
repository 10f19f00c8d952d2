// Stand-in for the Flutter v2 embedding's io.flutter.embedding.engine.FlutterJNI, named by the vessel
// engine code (unused by the v1 app). The two statics belong to a forked engine. No native engine.
package io.flutter.embedding.engine;

public class FlutterJNI {
    public FlutterJNI() {
    }

    /** Forked engine: trace mark of an engine start phase. Nothing is traced here. */
    public static void nativeTraceEngineInitApmStartAndEnd(String name, long beginTime) {
    }

    /** Forked engine: timings of the engine start. No engine has started here: none. */
    public static long[] nativeGetEngineInitInfo() {
        return new long[0];
    }
}
