// Stand-in for the QR-scanner Flutter plugin (pub package qr_code_scanner, obfuscated
// net.touchcapture.qr.flutterqr.e; a.e(view) is its registration on a FlutterView). This host has
// no camera: the stand-in registers the plugin's channel "net.touchcapture.qr.flutterqr/qrview"
// and answers every call with the error "NO_CAMERA"; it never reports a scanned code.
package net.touchcapture.qr.flutterqr;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class e_2 {
    public static final class a {
        public static void e(BinaryMessenger messenger) {
            new MethodChannel(messenger, "net.touchcapture.qr.flutterqr/qrview")
                    .setMethodCallHandler((call, result) ->
                            result.error("NO_CAMERA", "no camera in this host: " + call.method, null));
        }
    }
}
