// Stand-in for the Flutter v2 embedding's io.flutter.embedding.engine.systemchannels.LifecycleChannel:
// keeps the last app lifecycle state that would go to Dart.
package io.flutter.embedding.engine.systemchannels;

public class LifecycleChannel {
    private String state;

    public void appIsInactive() {
        state = "AppLifecycleState.inactive";
    }

    public void appIsResumed() {
        state = "AppLifecycleState.resumed";
    }

    public void appIsPaused() {
        state = "AppLifecycleState.paused";
    }
}
