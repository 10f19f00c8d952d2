// Stand-in for the update SDK's strategy holder (obfuscated com.ss.android.update.r): a the current
// activity, b the back-off interval in milliseconds.
package com.ss.android.update;

import android.app.Activity;

public class r {
    public Activity a;
    public long b;
}
