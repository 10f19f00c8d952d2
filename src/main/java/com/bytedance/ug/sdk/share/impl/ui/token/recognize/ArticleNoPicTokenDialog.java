/*
 * Token dialog for articles without a picture. It uses a fixed layout, lets the title run to three
 * lines, and has no cover, so no cover click is bound.
 */
package com.bytedance.ug.sdk.share.impl.ui.token.recognize;

import android.app.Activity;

import com.bytedance.share_ui.R;

public class ArticleNoPicTokenDialog extends AbsTokenDialog {

    public ArticleNoPicTokenDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_sdk_article_nopic_login_token_dialog;
    }

    @Override
    public void bindCover() {
        if (titleView != null) {
            titleView.setMaxLines(3);
        }
    }

    @Override
    public void setupCoverClick() {
        // do nothing
    }
}
