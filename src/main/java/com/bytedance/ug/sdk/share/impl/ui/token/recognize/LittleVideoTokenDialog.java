/*
 * Token dialog for short videos. It uses one fixed layout, caps the title at two lines, loads the
 * token's first picture into cover_img, and makes the cover open the detail just like the title
 * and button.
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
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.base.callback.ImageCallback;

public class LittleVideoTokenDialog extends AbsTokenDialog {
    private ImageView coverImage;
    
    public LittleVideoTokenDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_sdk_tiktok_login_token_dialog;
    }

    @Override
    public void setupCoverClick() {
        // Skips binding when the layout has no cover_img view.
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
        // Only the first picture is loaded. With none, the cover keeps the layout's image.
        if (tokenInfo.getPics() != null && tokenInfo.getPics().size() > 0) {
            String url = ((TokenImageInfoBean) tokenInfo.getPics().get(0)).getUrl();
            ShareManager.getInstance().loadImage(url, new ImageCallback() {
                @Override
                public void onSuccess(final Bitmap image) {
                    // Posted to the main looper so the view is touched on the UI thread, whatever
                    // thread the loader uses.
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
