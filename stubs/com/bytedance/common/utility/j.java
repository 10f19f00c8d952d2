// Stand-in for the ByteDance common utility network-client holder (obfuscated
// com.bytedance.common.utility.j): h(Object) installs the app's network client, get() returns it.
package com.bytedance.common.utility;

public class j {
    private static volatile Object client;

    public static void h(Object networkClient) {
        client = networkClient;
    }

    public static Object get() {
        return client;
    }
}
