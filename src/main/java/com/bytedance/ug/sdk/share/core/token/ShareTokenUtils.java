package com.bytedance.ug.sdk.share.core.token;

import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.TokenShareInfo;
import com.bytedance.ug.sdk.share.manager.ShareManager;

/**
 * Share tokens: the text a user pastes to open the shared item.
 */
public class ShareTokenUtils {
    /**
     * Gives a content without a token the host's default token, when token sharing is on.
     */
    public static void prepareShareContent(ShareContent content) {
        if (content == null || !TextUtils.isEmpty(content.getShareToken()) || !ShareManager.getInstance().isTokenEnabled()) {
            return;
        }
        String token = ShareManager.getInstance().getDefaultToken();
        if (!TextUtils.isEmpty(token)) {
            content.setShareToken(token);
        }
    }

    /**
     * Gives a content that carries a token, but no token dialog texts yet, texts built from it.
     */
    public static void handleShareToken(ShareContent content, String token) {
        if (content == null || TextUtils.isEmpty(token) || content.getTokenShareInfo() != null) {
            return;
        }
        content.setTokenShareInfo(new TokenShareInfo(content.getTitle(), content.getText(), token));
    }
}
