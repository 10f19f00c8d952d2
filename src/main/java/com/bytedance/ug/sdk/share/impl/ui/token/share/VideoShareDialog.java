/*
 * Shows a save-video prompt that names the chosen share channel. showPreview builds the title,
 * tips and button texts from string resources and the content's channel type, and onCreate later
 * places them in the layout. The continue button reports onResult(true) to the preview callback,
 * and every dismiss reports onDismiss after the dialog closes. Because the texts are read only in
 * onCreate, showPreview has to run before the dialog is first shown.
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
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.core.view.util.ItemClickListener;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;
import com.bytedance.ug.sdk.share.dialog.PreviewDialog;

public class VideoShareDialog extends SSDialog implements PreviewDialog {

    private PreviewDialog.PreviewDialogCallback listener;
    /**
     * Filled by showPreview; a null or empty value leaves the layout's own text in that view.
     */
    private String titleText;
    private String contentText;
    private String buttonText;
    private TextView titleView;
    private ImageView closeIcon;
    private TextView contentView;
    private Button continueButton;

    public VideoShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    /**
     * Runs after setContentView, so the close icon, continue button and text ids must all exist in
     * the video share layout.
     */
    private void initViews() {
        closeIcon = findViewById(R.id.share_close_iv);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        continueButton = findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Reports a positive result without dismissing the dialog.
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });

        titleView = findViewById(R.id.share_title_tv);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }

        contentView = findViewById(R.id.share_content_tv);
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }

        // The button keeps its layout label unless showPreview produced a non-empty one.
        if (!TextUtils.isEmpty(buttonText)) {
            continueButton.setText(buttonText);
        }

        int bgColorInt = ShareManager.getInstance().getTokenButtonBgColor();
        // The cast requires a GradientDrawable background; colors are shared with the token
        // dialogs through ShareManager.
        GradientDrawable drawable = (GradientDrawable) continueButton.getBackground();
        drawable.setColor(bgColorInt);
        int txtColorInt = ShareManager.getInstance().getTokenButtonTextColor();
        continueButton.setTextColor(txtColorInt);
    }

    @Override
    public void dismiss() {
        // The listener hears onDismiss only after super.dismiss completes.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void showPreview(ShareContent content, PreviewDialog.PreviewDialogCallback callback) {
        titleText = activity.getString(R.string.share_sdk_video_share_dialog_save_title);
        String channelName = ShareChannelType.getShareChannelName(content.getShareChanelType());
        contentText = String.format(activity.getString(R.string.share_sdk_video_share_dialog_save_tips), channelName);
        buttonText = String.format(activity.getString(R.string.share_sdk_video_share_dialog_save_bt), channelName);

        listener = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initViews; the window is full width, wraps its height and is centred.
        setContentView(R.layout.share_sdk_video_share_dialog);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        initViews();
    }
}
