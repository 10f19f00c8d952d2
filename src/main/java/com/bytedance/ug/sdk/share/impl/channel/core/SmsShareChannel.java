/*
 * Builds one message from the content with SystemShareChannel.joinText and opens a messaging app's
 * composer with it. Web pages, images, videos and files all route into shareText, so they are sent
 * only as their title, text and link. A failure sets the inherited errorCode and returns false; a
 * started composer calls onShareSuccess and notifies result 10000.
 */
package com.bytedance.ug.sdk.share.impl.channel.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;

/**
 * A text message with the title, text and link, opened in the messaging app (ACTION_SENDTO
 * smsto:). Every content type goes as that text; a started composer counts as success.
 */
public class SmsShareChannel extends BaseShareChannel {
    public SmsShareChannel(Context context) {
        super(context);
    }

    @Override
    protected boolean shareText(ShareContent content) {
        String body = SystemShareChannel.joinText(content);
        if (TextUtils.isEmpty(body)) {
            errorCode = 10021;
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // Messaging apps read the prefilled body from the "sms_body" extra; the smsto: address has
        // no number, so the user picks the recipient.
        intent.putExtra("sms_body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // No app can handle the intent when startActivity throws here, so the share ends with
        // 10011.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger2.error(e.toString());
            errorCode = 10011;
            return false;
        }
        onShareSuccess();
        ShareResult.notifyResult(10000, content);
        return true;
    }

    @Override
    protected boolean shareWebPage(ShareContent content) {
        return shareText(content);
    }

    @Override
    protected boolean shareImage(ShareContent content) {
        return shareText(content);
    }

    @Override
    protected boolean shareVideo(ShareContent content) {
        return shareText(content);
    }

    @Override
    protected boolean shareFile(ShareContent content) {
        return shareText(content);
    }
}
