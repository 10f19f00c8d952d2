/*
 * Shows an image share-token dialog. Once created, it fills a layout with a token bitmap, plus a
 * title and tips from the stored TokenShareInfo, and colors its action button from ShareManager. A
 * bitmap that is tall relative to the 274×220 dp display area goes into a scrollable container,
 * and any other bitmap goes into a plain image view. The save-and-share button reports
 * onResult(true) to the dismiss callback, and every dismiss reports onDismiss after the dialog has
 * closed. The bitmap and text fields are read only once, in onCreate, so they must hold their
 * values before the dialog is first shown.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.TokenShareInfo;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.core.utils.BitmapUtils;
import com.bytedance.ug.sdk.share.core.view.util.ViewUtils;
import com.bytedance.ug.sdk.share.impl.ui.panel.SSDialog;
import com.bytedance.ug.sdk.share.dialog.DialogCallbacks;

/**
 * 图片口令分享
 */
public class ImageTokenShareDialog extends SSDialog implements DialogCallbacks {

    private Bitmap tokenBitmap;
    private TokenShareInfo shareInfo;
    private ImageView tokenImage;
    private ScrollView longImageContainer;
    private ImageView longImageView;
    private DialogCallbacks.DismissCallback listener;
    private ImageView closeIcon;
    private Button saveAndShareButton;
    private TextView titleView;
    private TextView contentView;

    public ImageTokenShareDialog(Activity activity) {
        super(activity, R.style.share_sdk_token_dialog);
    }

    /**
     * Runs only after setContentView in onCreate, because every findViewById here needs the
     * inflated layout; the results are used without null checks, so each id must exist in that
     * layout.
     */
    private void initViews() {
        closeIcon = findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden dismiss, so the callback also receives onDismiss.
                dismiss();
            }
        });

        saveAndShareButton = findViewById(R.id.to_save_and_share_btn);
        saveAndShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a positive result without dismissing the dialog here.
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });

        tokenImage = findViewById(R.id.token_image);
        longImageContainer = findViewById(R.id.token_long_image_container);
        longImageView = findViewById(R.id.token_long_imageview);

        // With no bitmap, neither image view's visibility is touched, so the layout's defaults
        // stay in effect.
        if (tokenBitmap != null) {
            float bitmapHeight = tokenBitmap.getHeight();
            float bitmapWidth = tokenBitmap.getWidth();
            float widthRate = 1.5f;
            float height = ViewUtils.dip2Px(getContext(), 220f);
            float width = ViewUtils.dip2Px(getContext(), 274f);
            // 图片高宽比超出显示区域时，放入可滚动容器按长图显示
            boolean isLongImage = bitmapHeight * width > bitmapWidth * widthRate * height;
            // Cross-multiplying compares height/width with 1.5 × 220/274 ≈ 1.20 without dividing
            // by the bitmap width, so a zero-width bitmap counts as long. Taking the display size
            // as 274×220, a 1000×1300 bitmap gives 1300×274 = 356200 against 1000×1.5×220 = 330000
            // and is shown as a long image. A 1000×1200 bitmap gives 328800 and stays in the plain
            // view.
            if (isLongImage) {
                longImageContainer.setVisibility(View.VISIBLE);
                longImageView.setImageBitmap(BitmapUtils.prepareBitmap(tokenBitmap));
                // A non-zero offset from ShareManager is negated, which moves the long image up by
                // that amount inside the scroll container; zero leaves it in place.
                if (ShareManager.getInstance().getTokenLongImageOffsetY() != 0f) {
                    longImageView.setTranslationY(-ShareManager.getInstance().getTokenLongImageOffsetY());
                }
                tokenImage.setVisibility(View.GONE);
            } else {
                tokenImage.setVisibility(View.VISIBLE);
                tokenImage.setImageBitmap(tokenBitmap);
                longImageContainer.setVisibility(View.GONE);
            }
        }

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.token_content);
        // A title is set only when non-empty; otherwise the layout text stays. Empty tips set the
        // content view to GONE so it takes no space. With a null shareInfo, both views keep their
        // layout state.
        if (shareInfo != null) {
            String titleText = shareInfo.getTitle();
            if (!TextUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
            }

            String contentText = shareInfo.getTips();
            if (!TextUtils.isEmpty(contentText)) {
                contentView.setText(contentText);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        // The button background must be a GradientDrawable or this cast throws; its fill and the
        // text color come from ShareManager, so the dialogs here share the configured button
        // colors.
        int bgColorInt = ShareManager.getInstance().getTokenButtonBgColor();
        GradientDrawable drawable = (GradientDrawable) saveAndShareButton.getBackground();
        drawable.setColor(bgColorInt);
        int txtColorInt = ShareManager.getInstance().getTokenButtonTextColor();
        saveAndShareButton.setTextColor(txtColorInt);
    }

    @Override
    public void dismiss() {
        // The listener is told only after super.dismiss has run, and this happens on every dismiss
        // path.
        super.dismiss();
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views; the window then spans the
        // full width, wraps its content height and is centred.
        setContentView(R.layout.share_sdk_image_token_share_dialog);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        initViews();
    }
}
