// Stand-in for the Flutter v2 embedding's io.flutter.plugin.platform.PlatformViewsController. Plain type.
package io.flutter.plugin.platform;

public class PlatformViewsController {
    public PlatformViewsController() {
    }
}
