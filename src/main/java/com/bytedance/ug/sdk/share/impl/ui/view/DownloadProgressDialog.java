/*
 * Shows a download progress dialog. The progress value is kept in a field and pushed to a
 * DownloadProgressView inflated in onCreate. setDialogType stores the value and forwards it only
 * while the dialog is showing, and onCreate replays the stored value once the view exists, so
 * progress set before showing is kept. Whether the dialog can be cancelled is read from
 * ShareManager settings when it is constructed.
 */
package com.bytedance.ug.sdk.share.impl.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.dialog.CancelableDialog;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;

public class DownloadProgressDialog extends SSDialog implements CancelableDialog {

    private int progress = 0;
    private DownloadProgressView progressView;

    public DownloadProgressDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
        setCancelable(ShareManager.getInstance().isDownloadDialogCancelable());
        setCanceledOnTouchOutside(ShareManager.getInstance().isDownloadDialogCancelableOnTouchOutside());
    }

    /**
     * The isShowing guard matters because progressView is assigned only in onCreate; before that,
     * the value is just kept in the field.
     */
    private void updateProgress() {
        if (isShowing()) {
            progressView.setProgress(progress);
        }
    }

    @Override
    public void setDialogType(int progress) {
        if (this.progress != progress) {
            this.progress = progress;
        }
        updateProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.share_sdk_download_progress_dlg, null);
        progressView = (DownloadProgressView) view.findViewById(R.id.share_download_pv);
        // Applies any progress recorded through setDialogType before the view was inflated.
        updateProgress();
        setContentView(view);
    }
}
