/*
 * The host implements this interface to supply each piece of share UI. There is one factory method
 * per panel or dialog, each taking the activity it is to show on, plus icon and label lookups by
 * channel type and two toast hooks.
 */
package com.bytedance.ug.sdk.share.host.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.dialog.CancelableDialog;
import com.bytedance.ug.sdk.share.dialog.ContentDialog;
import com.bytedance.ug.sdk.share.dialog.PreviewDialog;
import com.bytedance.ug.sdk.share.dialog.RecognizeTokenDialog;
import com.bytedance.ug.sdk.share.dialog.ShareContentDialog;
import com.bytedance.ug.sdk.share.dialog.SimpleDialog;
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanel;

/**
 * The host's share UI: panel, dialogs, icons, labels and toasts. A null/0/false answer lets the
 * SDK fall back.
 */
public interface UiProvider {
    CancelableDialog getDownloadProgressDialog(Activity activity);

    /**
     * The token bean comes along so that the host can pick a dialog fitting the token, for example
     * one with or without pictures.
     */
    RecognizeTokenDialog getRecognizeTokenDialog(Activity activity, TokenInfoBean bean);

    int getShareIconResource(ShareChannelType type);

    String getShareIconText(ShareChannelType type);

    SharePanel getSharePanel(Activity activity);

    SimpleDialog getShareProgressView(Activity activity);

    ShareContentDialog getShareTokenDialog(Activity activity);

    ContentDialog getVideoGuideDialog(Activity activity);

    PreviewDialog getVideoShareDialog(Activity activity);

    boolean showToast(Context context, int resId, int duration);

    /**
     * Like showToast, with an icon type passed through to the host.
     */
    boolean showToastWithIcon(Context context, int resId, int duration, int iconType);
}
