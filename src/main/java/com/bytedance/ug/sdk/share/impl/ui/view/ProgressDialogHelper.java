/*
 * Shows a loading dialog for an Activity using the platform ProgressDialog. Its content is
 * replaced with a custom layout whose progress bar spins a LoadingDrawable and whose text shows a
 * loading tip. The dialog is created lazily on the first show and reused after that. dismiss and
 * isShowing work even if the dialog was never created.
 */
package com.bytedance.ug.sdk.share.impl.ui.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.dialog.SimpleDialog;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;
import com.bytedance.ug.sdk.share.core.view.util.ViewUtils;

public class ProgressDialogHelper implements SimpleDialog {

    private ProgressDialog progressDialog;
    private TextView loadingText;
    private Activity activity;

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    @Override
    public void show() {
        // Without an activity the dialog is dropped, so isShowing then returns false and dismiss
        // does nothing.
        if (activity == null) {
            progressDialog = null;
            return;
        }

        // A dialog that is already visible returns here, so its layout is not applied again.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }

        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        // Any exception from showing or styling is logged instead of thrown, so the caller sees no
        // failure.
        try {
            progressDialog.show();
            // The content is replaced only after show, and the views below are looked up in this
            // layout.
            progressDialog.setContentView(R.layout.share_sdk_ss_progress_dialog);
            // A transparent window background means only the container's own background drawable
            // is seen.
            progressDialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.share_sdk_transparent));

            Resources resources = activity.getResources();
            View container = progressDialog.findViewById(R.id.container);
            ProgressBar progressBar = (ProgressBar) progressDialog.findViewById(R.id.progress);
            loadingText = (TextView) progressDialog.findViewById(R.id.loading);

            ViewUtils.setBackground(container, resources.getDrawable(R.drawable.share_sdk_bg_ss_progress_dialog));
            // Each show wraps the loading icon in a new LoadingDrawable, so every spinner has its
            // own rotation state.
            progressBar.setIndeterminateDrawable(new LoadingDrawable(resources.getDrawable(R.drawable.share_sdk_icon_loading)));
            loadingText.setTextColor(resources.getColor(R.color.share_sdk_loading_text));
            loadingText.setText(R.string.share_sdk_token_loading_tips);

        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }
}
