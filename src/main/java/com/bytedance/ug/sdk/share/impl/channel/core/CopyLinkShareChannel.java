/*
 * Treats web page, text, image, video and file shares alike: each copies the content's target URL
 * to the system clipboard under its title, shows a toast and reports the result itself. Audio,
 * image-text and mini-program contents keep the base class's false answer, so the base reports
 * 10030 for them. No package name is given, so isAvailable always passes and no token dialog is
 * shown.
 */
package com.bytedance.ug.sdk.share.impl.channel.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;

/**
 * Copies the content's link (its target URL) to the clipboard; the result is known at once.
 */
public class CopyLinkShareChannel extends BaseShareChannel {
    public CopyLinkShareChannel(Context context) {
        super(context);
    }

    @Override
    protected boolean shareWebPage(ShareContent content) {
        return copy(content);
    }

    @Override
    protected boolean shareText(ShareContent content) {
        return copy(content);
    }

    @Override
    protected boolean shareImage(ShareContent content) {
        return copy(content);
    }

    @Override
    protected boolean shareVideo(ShareContent content) {
        return copy(content);
    }

    @Override
    protected boolean shareFile(ShareContent content) {
        return copy(content);
    }

    private boolean copy(ShareContent content) {
        String link = content.getTargetUrl();
        // An empty link fails with 10022 before the clipboard is touched; because copy returns
        // false, BaseShareChannel.share reports that code.
        if (TextUtils.isEmpty(link)) {
            errorCode = 10022;
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the failure is shown as a toast and 10002 is left for the
        // base class to report.
        if (clipboard == null) {
            ToastUtils.showToast(context, 7, R.string.share_sdk_clip_failed);
            errorCode = 10002;
            return false;
        }
        // A null title becomes an empty clip label; only the link is copied, never the text.
        clipboard.setPrimaryClip(ClipData.newPlainText(content.getTitle() != null ? content.getTitle() : "", link));
        ToastUtils.showToast(context, 8, R.string.share_sdk_clip_sucess);
        onShareSuccess();
        // The copy is complete at once, so 10000 is reported here; the base class sees true and
        // reports nothing more.
        ShareResult.notifyResult(10000, content);
        return true;
    }
}
