/*
 * fromJson reads one channel's entry from the share service's JSON, with the optional token block.
 * applyToShareModel copies each non-empty value onto a ShareContent and then applies the token, so
 * a channel's texts and token arrive together.
 */
package com.bytedance.ug.sdk.share.impl.network.model;

import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.TokenShareInfo;

import org.json.JSONObject;

/**
 * Share texts the share service gives for one channel; non-empty values replace the content's.
 */
public class ShareInfo {
    private String channel;
    private String title;
    private String desc;
    private String targetUrl;
    private String imageUrl;
    private String token;
    private String tokenTitle;
    private String tokenTips;

    public static ShareInfo fromJson(String channel, JSONObject json) {
        ShareInfo info = new ShareInfo();
        info.channel = channel;
        // With null as the fallback, a missing key stays null and is later skipped by the isEmpty
        // checks.
        info.title = json.optString("title", null);
        info.desc = json.optString("desc", null);
        info.targetUrl = json.optString("share_url", null);
        info.imageUrl = json.optString("image_url", null);
        // Without a token_info object the token fields stay null and applyTokenToShareModel leaves
        // the content as it is.
        JSONObject token = json.optJSONObject("token_info");
        if (token != null) {
            info.token = token.optString("token", null);
            info.tokenTitle = token.optString("title", null);
            info.tokenTips = token.optString("tips", null);
        }
        return info;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Changes and returns the same content object, field by field: title "A" with desc "" replaces
     * the title and keeps the text.
     */
    public static ShareContent applyToShareModel(ShareInfo info, ShareContent content) {
        if (info == null || content == null) {
            return content;
        }
        if (!TextUtils.isEmpty(info.title)) {
            content.setTitle(info.title);
        }
        if (!TextUtils.isEmpty(info.desc)) {
            content.setText(info.desc);
        }
        if (!TextUtils.isEmpty(info.targetUrl)) {
            content.setTargetUrl(info.targetUrl);
        }
        if (!TextUtils.isEmpty(info.imageUrl)) {
            content.setImageUrl(info.imageUrl);
        }
        return applyTokenToShareModel(info, content);
    }

    public static ShareContent applyTokenToShareModel(ShareInfo info, ShareContent content) {
        // With no token, an earlier token on the content is kept.
        if (info == null || content == null || TextUtils.isEmpty(info.token)) {
            return content;
        }
        content.setShareToken(info.token);
        // Token title and tips may be null when token_info omitted them.
        content.setTokenShareInfo(new TokenShareInfo(info.tokenTitle, info.tokenTips, info.token));
        return content;
    }
}
