/*
 * Null-tolerant view helpers: a dp-to-pixel conversion by display density, and visibility and
 * background setters that do nothing for a null view.
 */
package com.bytedance.ug.sdk.share.core.view.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Small view helpers of the share dialogs.
 */
public class ViewUtils {
    public static float dip2Px(Context context, float dp) {
        // For example, 8 dp at density 2.0 gives 16.0 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void setViewVisibility(View view, int visibility) {
        // Calls setVisibility only when the visibility actually changes.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
