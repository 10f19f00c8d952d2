// Stand-in for the Flutter v2 embedding's io.flutter.embedding.engine.dart.DartExecutor. No Dart
// runs here: it only records that an entrypoint was asked for.
package io.flutter.embedding.engine.dart;

public class DartExecutor {
    private DartEntrypoint entrypoint;

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            return;
        }
        entrypoint = dartEntrypoint;
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("flutter_assets", "main");
        }
    }
}
