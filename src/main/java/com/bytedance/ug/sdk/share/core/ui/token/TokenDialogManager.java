package com.bytedance.ug.sdk.share.core.ui.token;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean;
import com.bytedance.ug.sdk.share.dialog.RecognizeTokenDialog;
import com.bytedance.ug.sdk.share.impl.ui.token.recognize.ArticleNoPicTokenDialog;
import com.bytedance.ug.sdk.share.impl.ui.token.recognize.ArticleWithPicTokenDialog;
import com.bytedance.ug.sdk.share.manager.ShareManager;

/**
 * Picks the dialog that shows a recognized share token: a plug-in's dialog first, else the
 * article dialog, with its picture when the token has pictures.
 */
public class TokenDialogManager {
    private static final TokenDialogManager INSTANCE = new TokenDialogManager();

    public static TokenDialogManager getInstance() {
        return INSTANCE;
    }

    public RecognizeTokenDialog getRecognizeTokenDialog(Activity activity, TokenInfoBean bean) {
        if (activity == null) {
            return null;
        }
        RecognizeTokenDialog dialog = ShareManager.getInstance().getRecognizeTokenDialogFromPlugins(activity, bean);
        if (dialog != null) {
            return dialog;
        }
        if (bean != null && bean.getPics() != null && !bean.getPics().isEmpty()) {
            return new ArticleWithPicTokenDialog(activity);
        }
        return new ArticleNoPicTokenDialog(activity);
    }
}
