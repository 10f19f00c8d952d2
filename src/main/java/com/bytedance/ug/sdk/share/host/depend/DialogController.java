/*
 * The host implements this interface to decide whether a recognized-token dialog may show, be
 * dismissed or be intercepted. Through it the host also handles the dialog's clicks, updates or
 * shows its token, and hears of its show state by type and origin.
 */
package com.bytedance.ug.sdk.share.host.depend;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.entity.RecognizeDialogClickType;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.dialog.RecognizeTokenDialog;

/**
 * The host's say over the token dialogs.
 */
public interface DialogController {
    void updateDialogState(boolean isShow, String type, String from);

    boolean shouldShowDialog(Activity activity);

    boolean canDismiss(RecognizeTokenDialog dialog);

    boolean isPanelShowing(Activity activity);

    void handleClick(RecognizeTokenDialog dialog, RecognizeDialogClickType type, TokenInfoBean bean);

    void updateToken(RecognizeTokenDialog dialog, TokenInfoBean bean);

    void showToken(RecognizeTokenDialog dialog, TokenInfoBean bean);

    boolean shouldInterceptTokenDialog(Activity activity, TokenInfoBean bean);
}
