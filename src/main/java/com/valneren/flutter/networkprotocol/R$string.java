/*
 * Holds the Android resource ID for the app_name string.
 */
package com.valneren.flutter.networkprotocol;

public final class R$string {
    public static final int app_name = 0x7f0f0023;

    private R$string() {
    }
}
