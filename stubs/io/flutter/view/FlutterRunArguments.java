// Stand-in for the Flutter v1 embedding's io.flutter.view.FlutterRunArguments (no registry serves it).
package io.flutter.view;

public class FlutterRunArguments {
    public String bundlePath;
    public String entrypoint;
    public String libraryPath;
}
