/*
 * Forwards settings to a wrapped android.webkit.WebSettings, with each setter doing nothing when
 * the wrapped instance is null, and defines option enums; TextSize runs from 50 to 150 with NORMAL
 * at 100.
 */
package com.bytedance.bytewebview;

import android.annotation.TargetApi;

public class WebSettings {

    public enum LayoutAlgorithm {
        NORMAL, SINGLE_COLUMN, NARROW_COLUMNS
    }

    public enum PluginState {
        ON, ON_DEMAND, OFF
    }

    public enum RenderPriority {
        NORMAL, HIGH, LOW
    }

    public enum TextSize {
        SMALLEST(50), SMALLER(75), NORMAL(100), LARGER(125), LARGEST(150);
        int value;

        TextSize(int val) {
            value = val;
        }
    }

    public enum ZoomDensity {
        /**
         * Note the order is reversed from TextSize: FAR holds the largest value, 150, and CLOSE
         * the smallest, 75.
         */
        FAR(150), MEDIUM(100), CLOSE(75);
        int value;

        ZoomDensity(int size) {
            value = size;
        }
    }

    private android.webkit.WebSettings settings = null;

    /**
     * Package-private, so only code in this package can create a wrapper; null is accepted.
     */
    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    @TargetApi(7)
    public void setDomStorageEnabled(boolean flag) {
        if (settings == null) {
            return;
        }
        settings.setDomStorageEnabled(flag);
    }

    @Deprecated
    public void setJavaScriptEnabled(boolean bFlag) {
        // Any Throwable from the platform call is caught and printed, so failures never reach the
        // caller.
        try {
            if (settings == null) {
                return;
            }
            settings.setJavaScriptEnabled(bFlag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
