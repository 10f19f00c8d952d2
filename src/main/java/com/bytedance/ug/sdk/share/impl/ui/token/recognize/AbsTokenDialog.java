/*
 * Base dialog for a recognized share token. showWithCallback only stores the token info and the
 * callback; onCreate then inflates the subclass layout, fills the title, button and sharer row,
 * and lets the subclass bind its cover. Clicks on the title, button or cover report
 * CLICK_TYPE_DETAIL, the close icon reports CLICK_TYPE_CLOSE, and the sharer row reports
 * CLICK_TYPE_USER_DETAIL, each through onResult with true. showWithCallback must run before
 * onCreate, which reads tokenInfo directly.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.recognize;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.RecognizeDialogClickType;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.core.view.util.ViewUtils;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;
import com.bytedance.ug.sdk.share.dialog.RecognizeTokenDialog;

public abstract class AbsTokenDialog extends SSDialog implements RecognizeTokenDialog {
    /**
     * Placed in front of the sharer's name in the user info line.
     */
    protected final String prefixText = "此分享来自";
    /**
     * Null until showWithCallback runs. Every use checks it, so clicks made before then are
     * ignored.
     */
    private RecognizeTokenDialog.RecognizeDialogCallback clickListener;
    protected TokenInfoBean tokenInfo;

    protected TextView titleView;
    private ImageView closeIcon;
    private Button tokenButton;


    public AbsTokenDialog(Activity context) {
        super(context, R.style.share_sdk_token_dialog);
    }

    /**
     * onCreate inflates this layout and then looks up the title, close_icon and token_btn views in
     * it.
     */
    public abstract int getLayoutId();

    /**
     * Runs after the title and sharer row are bound, so subclasses may adjust titleView here.
     */
    public abstract void bindCover();

    /**
     * Runs after bindCover, so a cover view found there can receive its click listener.
     */
    public abstract void setupCoverClick();

    @Override
    public void dismiss() {
        super.dismiss();

        // The callback hears onDismiss after the dialog itself has been dismissed.
        if (clickListener != null) {
            clickListener.onDismiss();
        }
    }

    @Override
    public void showWithCallback(TokenInfoBean bean, RecognizeTokenDialog.RecognizeDialogCallback callback) {
        this.tokenInfo = bean;
        this.clickListener = callback;
    }

    protected void bindUserInfo() {
        TextView userInfoText = findViewById(R.id.share_user_info);
        View userInfoLayout = findViewById(R.id.share_user_info_layout);
        // With no sharer info, or an empty name, the whole row is hidden and no click listener is
        // set on it.
        if (tokenInfo.getShareUserInfo() == null || TextUtils.isEmpty(tokenInfo.getShareUserInfo().getName())) {
            // 没有分享者信息时隐藏该区域
            ViewUtils.setViewVisibility(userInfoLayout, View.GONE);
            return;
        }

        ViewUtils.setViewVisibility(userInfoText, View.VISIBLE);
        userInfoText.setText(prefixText + tokenInfo.getShareUserInfo().getName());

        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clickListener != null) {
                    clickListener.onResult(true, RecognizeDialogClickType.CLICK_TYPE_USER_DETAIL, tokenInfo);
                }
            }
        });
    }

    protected void onCloseClick() {
        if (clickListener != null) {
            clickListener.onResult(true, RecognizeDialogClickType.CLICK_TYPE_CLOSE, tokenInfo);
        }
    }

    protected void onDetailClick() {
        if (clickListener != null) {
            clickListener.onResult(true, RecognizeDialogClickType.CLICK_TYPE_DETAIL, tokenInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(false);
        Window window = getWindow();

        // MATCH_PARENT width and WRAP_CONTENT height, centered on screen.
        window.setLayout(-1, -2);
        window.setGravity(Gravity.CENTER);

        titleView = findViewById(R.id.title);
        closeIcon = findViewById(R.id.close_icon);
        tokenButton = findViewById(R.id.token_btn);

        // An empty button text keeps whatever label the layout defines.
        if (!TextUtils.isEmpty(tokenInfo.getButtonText())) {
            tokenButton.setText(tokenInfo.getButtonText());
        }

        titleView.setText(tokenInfo.getTitle());

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        tokenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDetailClick();
            }
        });

        int colorValue = ShareManager.getInstance().getTokenButtonBgColor();
        // The button background in the layout must be a GradientDrawable for this cast to work.
        // Its fill and the text colour come from ShareManager.
        GradientDrawable drawable = (GradientDrawable) tokenButton.getBackground();
        drawable.setColor(colorValue);

        int textColor = ShareManager.getInstance().getTokenButtonTextColor();
        tokenButton.setTextColor(textColor);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDetailClick();
            }
        });
        
        // Order matters: setupCoverClick depends on the cover view that bindCover looks up.
        bindUserInfo();

        bindCover();

        setupCoverClick();

    }
}
