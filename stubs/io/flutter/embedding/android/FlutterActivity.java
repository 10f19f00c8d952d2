// Stand-in for the Flutter v2 embedding's io.flutter.embedding.android.FlutterActivity (the vessel
// code only tests instanceof). Plain Activity.
package io.flutter.embedding.android;

import android.app.Activity;

public class FlutterActivity extends Activity {
}
