/*
 * Token dialog for articles with a cover picture. The layout depends on whether the token carries
 * sharer info, the title is capped at two lines, and the first picture is loaded into cover_img,
 * which opens the detail like the title does. hasUserInfo is set in showWithCallback, which must
 * run before onCreate calls getLayoutId.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.recognize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.TokenImageInfoBean;
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.base.callback.ImageCallback;
import com.bytedance.ug.sdk.share.dialog.RecognizeTokenDialog;

public class ArticleWithPicTokenDialog extends AbsTokenDialog {
    /**
     * Stays false when the bean is null, which selects the unlogin layout.
     */
    private boolean hasUserInfo;
    private ImageView coverImage;

    public ArticleWithPicTokenDialog(Activity context) {
        super(context);
    }

    @Override
    public void showWithCallback(TokenInfoBean bean, RecognizeTokenDialog.RecognizeDialogCallback callback) {
        super.showWithCallback(bean, callback);

        if (bean != null) {
            hasUserInfo = bean.getShareUserInfo() != null;
        }
    }


    @Override
    public int getLayoutId() {
        // Checks only that sharer info is present; bindUserInfo still hides the row when the name
        // is empty.
        if (hasUserInfo) {
            return R.layout.share_sdk_article_withpic_login_token_dialog;
        }

        return R.layout.share_sdk_article_withpic_unlogin_token_dialog;
    }

    @Override
    public void setupCoverClick() {
        // The layout may lack cover_img, and in that case no listener is set.
        if (coverImage == null) {
            return;
        }
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDetailClick();
            }
        });
    }

    @Override
    public void bindCover() {
        if (titleView != null) {
            titleView.setMaxLines(2);
        }
        coverImage = findViewById(R.id.cover_img);
        // Only the first picture is used. With none, the cover keeps the layout's own image.
        if (tokenInfo.getPics() != null && tokenInfo.getPics().size() > 0) {
            String url = ((TokenImageInfoBean) tokenInfo.getPics().get(0)).getUrl();
            ShareManager.getInstance().loadImage(url, new ImageCallback() {
                @Override
                public void onSuccess(final Bitmap image) {
                    // Posting to the main looper keeps setImageBitmap on the UI thread, whatever
                    // thread the loader calls back on.
                    new Handler(Looper.getMainLooper()).post( new Runnable() {
                        @Override
                        public void run() {
                            // Null or recycled bitmaps are ignored.
                            if (coverImage != null && image != null && !image.isRecycled()) {
                                coverImage.setImageBitmap(image);
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                     // do nothing
                }
            });
        }
    }
}
