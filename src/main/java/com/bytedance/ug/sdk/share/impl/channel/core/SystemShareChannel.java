/*
 * share first maps an ALL content type onto the system share type, then passes the content to the
 * inherited share. Text-like paths build a text/plain ACTION_SEND intent from joinText; file and
 * image paths build a stream intent in shareStream. Every path that reaches the system ends in
 * start, which wraps the intent in a chooser, starts it and reports success. A remote image is
 * downloaded by ImageShareHelper and shared from its local path in the callback, so shareImage
 * returns before that share starts.
 */
package com.bytedance.ug.sdk.share.impl.channel.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareContentType;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.callback.StringResultCallback;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;
import com.bytedance.ug.sdk.share.impl.utils.ShareUtils;
import com.bytedance.ug.sdk.share.media.ImageShareHelper;

/**
 * The system share sheet (ACTION_SEND). Text and links go as text; an image share (content type
 * IMAGE, or system share type IMAGE) goes as a stream, downloaded first when remote. The system
 * gives no answer, so a started sheet counts as success.
 */
public class SystemShareChannel extends BaseShareChannel {
    public SystemShareChannel(Context context) {
        super(context);
    }

    @Override
    public boolean share(ShareContent content) {
        // Only ALL is remapped; content that names a type keeps it, and with no system share type
        // ALL stays as it is.
        if (content != null && content.getShareContentType() == ShareContentType.ALL
                && content.getSystemShareType() != null) {
            // This changes the caller's ShareContent object, so the mapped type stays on it after
            // the share.
            content.setShareContentType(content.getSystemShareType());
        }
        return super.share(content);
    }

    @Override
    protected boolean shareText(ShareContent content) {
        String text = joinText(content);
        // Title, text and link are all empty here, so there is nothing to send and the share fails
        // with 10021.
        if (TextUtils.isEmpty(text)) {
            errorCode = 10021;
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return start(intent, content);
    }

    @Override
    protected boolean shareWebPage(ShareContent content) {
        return shareText(content);
    }

    @Override
    protected boolean shareVideo(ShareContent content) {
        // Videos go as text, so the receiver gets the title, text and link and no video stream.
        return shareText(content);
    }

    @Override
    protected boolean shareFile(ShareContent content) {
        if (TextUtils.isEmpty(content.getFileUrl())) {
            errorCode = 10071;
            return false;
        }
        // A remote file is not downloaded; it goes as text through joinText.
        if (!new ImageShareHelper().isLocalPath(content.getFileUrl())) {
            return shareText(content);
        }
        // The file type is not known here, so the widest MIME type lets any receiving app offer
        // itself.
        return shareStream(ShareUtils.getFileUri(content.getFileUrl()), "*/*", content);
    }

    @Override
    protected boolean shareImage(final ShareContent content) {
        if (TextUtils.isEmpty(content.getImageUrl())) {
            errorCode = 10051;
            return false;
        }
        ImageShareHelper helper = new ImageShareHelper();
        if (helper.isLocalPath(content.getImageUrl())) {
            return shareStream(ShareUtils.getFileUri(content.getImageUrl()), "image/*", content);
        }
        // onResult runs after the download with the local path; its shareStream result is not
        // passed back to this method's caller.
        helper.shareImageByUrl(content, new StringResultCallback() {
            @Override
            public void onStart() {
                ShareResult.notifyResult(10055, content);
            }

            @Override
            public void onResult(String path) {
                shareStream(ShareUtils.getFileUri(path), "image/*", content);
            }
        }, false);
        // True here means only that the download has started.
        return true;
    }

    private boolean shareStream(Uri uri, String mime, ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mime);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The title goes as the subject only when set; receivers that read EXTRA_SUBJECT show it
        // beside the stream.
        if (!TextUtils.isEmpty(content.getTitle())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(intent, content);
    }

    private boolean start(Intent intent, ShareContent content) {
        // The chooser shows the app list on each share instead of a default app, titled by the
        // SDK's string resource.
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_sdk_action_system_share));
        // The context may not be an activity, and starting an activity from a non-activity context
        // needs NEW_TASK.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            Logger2.error(e.toString());
            errorCode = 10002;
            return false;
        }
        onShareSuccess();
        ShareResult.notifyResult(10000, content);
        return true;
    }

    /**
     * Package-private and static so SmsShareChannel builds the same text. Non-empty parts are
     * joined by newlines: title "A", text "B", link "u" give "A\nB\nu"; an empty title with text
     * "B" gives "B"; all empty gives "".
     */
    static String joinText(ShareContent content) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content.getTitle())) {
            text.append(content.getTitle());
        }
        if (!TextUtils.isEmpty(content.getText())) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(content.getText());
        }
        // A link equal to the title is left out, so title "u" with link "u" gives just "u".
        if (!TextUtils.isEmpty(content.getTargetUrl()) && !content.getTargetUrl().equals(content.getTitle())) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(content.getTargetUrl());
        }
        return text.toString();
    }
}
