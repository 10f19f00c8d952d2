/*
 * Share panel that, when the share content carries an image, expands the dialog to full screen and
 * shows a preview of that image above the channel rows. initViews decides whether a preview is
 * needed and inflates its view stub; addRows then sets the scaled preview bitmap once the rows are
 * built.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.internal.utils.BitmapUtils;

public class SharePanelWithPreview extends GeneralSharePanel {

    private ImageView previewView;

    private Bitmap previewBitmap;

    private ShareContent shareContent;

    public SharePanelWithPreview(Activity context) {
        super(context);
    }


    @Override
    protected void addRows() {
        super.addRows();
        if (previewBitmap != null) {
            previewView.setImageBitmap(BitmapUtils.getPreviewBitmap(previewBitmap));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Requires non-null share content. previewView is created only when an image exists, which
        // is why addRows checks previewBitmap before using it.
        shareContent = panelModel.getShareContent();
        previewBitmap = shareContent.getImage();
        if (previewBitmap != null) {
            if (window != null) {
                // The base setup gave the window a wrapped height, so it is reset to full height
                // here together with the root view's height.
                window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dialogRoot.getLayoutParams();
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            dialogRoot.setLayoutParams(lp);

            ViewStub longImageViewStub = (ViewStub) findViewById(R.id.long_image_layout);
            View longImageLayout = longImageViewStub.inflate();
            previewView = (ImageView) longImageLayout.findViewById(R.id.long_image_view);
        }
    }


}
