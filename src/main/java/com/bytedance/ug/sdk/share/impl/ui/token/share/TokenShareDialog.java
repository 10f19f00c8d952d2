/*
 * Shows the text share-token dialog for ShareContentDialog callers. showWithContent stores the
 * content's TokenShareInfo and the callback, and onCreate later builds the views from them. Title,
 * content and tips fill the layout when they are non-empty. The copy button, colored from
 * ShareManager, reports onResult(true), and every dismiss, including one from the close icon,
 * reports onDismiss after the dialog closes.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.share;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.TokenShareInfo;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.core.view.util.ViewUtils;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;
import com.bytedance.ug.sdk.share.dialog.ShareContentDialog;

public class TokenShareDialog extends SSDialog implements ShareContentDialog {

    private TokenShareInfo shareInfo;
    private ShareContentDialog.ShareDialogCallback listener;
    private TextView titleView;
    private ImageView closeIcon;
    private TextView contentView;
    private TextView tipsView;
    private Button copyButton;

    public TokenShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    /**
     * Needs the layout set by onCreate first; empty strings in shareInfo leave the layout's own
     * text in place.
     */
    private void initViews() {
        titleView = findViewById(R.id.title);
        closeIcon = findViewById(R.id.close_icon);
        contentView = findViewById(R.id.token_content);
        copyButton = findViewById(R.id.to_copy_btn);
        tipsView = findViewById(R.id.tips);

        if (shareInfo != null) {
            if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                titleView.setText(shareInfo.getTitle());
            }
            if (!TextUtils.isEmpty(shareInfo.getContent())) {
                contentView.setText(shareInfo.getContent());
                contentView.setLineSpacing(0,1.1f);
            }
            // Empty tips are passed to ViewUtils with visibility value 4 instead of being set as
            // text.
            if (TextUtils.isEmpty(shareInfo.getTips())) {
                ViewUtils.setViewVisibility(tipsView, 4);
            } else {
                tipsView.setText(shareInfo.getTips());
            }
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a positive result only; the dialog stays open until dismissed.
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
        int bgColorInt = ShareManager.getInstance().getTokenButtonBgColor();
        // Throws if the button background is not a GradientDrawable; fill and text colors come
        // from ShareManager.
        GradientDrawable drawable = (GradientDrawable) copyButton.getBackground();
        drawable.setColor(bgColorInt);
        int txtColorInt = ShareManager.getInstance().getTokenButtonTextColor();
        copyButton.setTextColor(txtColorInt);
    }

    @Override
    public void showWithContent(ShareContent content, ShareContentDialog.ShareDialogCallback callback) {
        if (content != null) {
            this.shareInfo = content.getTokenShareInfo();
        }
        this.listener = callback;
    }

    @Override
    public void dismiss() {
        // onDismiss reaches the callback after the dialog has closed, whichever path called
        // dismiss.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_sdk_token_share_dialog);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        initViews();
    }
}
