// Stand-in for com.bytedance.common.utility.ToastHelper: shows a short Toast of a text or a string
// resource.
package com.bytedance.common.utility;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
