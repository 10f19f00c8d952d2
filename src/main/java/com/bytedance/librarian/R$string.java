/*
 * Holds the app_name string resource id in a class that cannot be instantiated.
 */
package com.bytedance.librarian;

public final class R$string {
    public static final int app_name = 2131689507;

    private R$string() {
    }
}
