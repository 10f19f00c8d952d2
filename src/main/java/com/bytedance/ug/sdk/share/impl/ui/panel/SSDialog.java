/*
 * Dialog base that keeps its owning activity and guards show and dismiss: show is skipped once the
 * activity is finishing, and exceptions from either call are printed instead of thrown.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.app.Dialog;

public class SSDialog extends Dialog {

    protected Activity activity;


    public SSDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActivityAlive() {
        return !activity.isFinishing();
    }

    @Override
    public void show() {
        try {
            if (isActivityAlive()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
