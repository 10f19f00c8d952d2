/*
 * Shows a text share-token dialog whose copy button hands a list of image URIs to an image-select
 * callback. Title, content and tips come from the stored TokenShareInfo when it is present, and
 * the button colors come from ShareManager. These fields are read only in onCreate through
 * initViews, so they must be set before the dialog is first shown. Every dismiss reports onDismiss
 * to the same callback after the dialog closes.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.share;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import com.bytedance.ug.sdk.share.api.entity.TokenShareInfo;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.core.view.util.ViewUtils;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;
import com.bytedance.ug.sdk.share.dialog.ImageSelectCallbacks;

import java.util.ArrayList;

public class SystemOptTokenShareDialog extends SSDialog implements ImageSelectCallbacks {

    private TokenShareInfo shareInfo;
    private ImageSelectCallbacks.ImageSelectCallback listener;
    private TextView titleView;
    private ImageView closeIcon;
    private TextView contentView;
    private TextView tipsView;
    private Button copyButton;
    /**
     * Handed unchanged to the callback on copy; this class never reads or alters the list itself.
     */
    private ArrayList<Uri> imageUris;

    public SystemOptTokenShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    /**
     * Runs after setContentView; each id used here must exist in the token share layout or the
     * later calls fail.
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
            // The 1.1 line-spacing multiplier is applied only together with non-empty content;
            // empty content keeps the layout's text and spacing.
            if (!TextUtils.isEmpty(shareInfo.getContent())) {
                contentView.setText(shareInfo.getContent());
                contentView.setLineSpacing(0,1.1f);
            }
            // Empty tips are passed to ViewUtils with visibility value 4 instead of getting text;
            // non-empty tips replace the layout text.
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
                if (listener != null) {
                    // Reports the selection as true together with the stored URIs, without
                    // dismissing.
                    listener.onImagesSelected(true, imageUris);
                }
            }
        });
        int bgColorInt = ShareManager.getInstance().getTokenButtonBgColor();
        // The cast requires the layout's button background to be a GradientDrawable; the colors
        // come from ShareManager.
        GradientDrawable drawable = (GradientDrawable) copyButton.getBackground();
        drawable.setColor(bgColorInt);
        int txtColorInt = ShareManager.getInstance().getTokenButtonTextColor();
        copyButton.setTextColor(txtColorInt);
    }

    @Override
    public void dismiss() {
        // The callback's onDismiss follows super.dismiss, so it runs once the dialog has closed.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with TokenShareDialog and must be set before initViews binds its
        // ids.
        setContentView(R.layout.share_sdk_token_share_dialog);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        initViews();
    }
}
