package com.bytedance.ug.sdk.share.channel.feishu;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.share_channel_feishu.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareEvent;
import com.bytedance.ug.sdk.share.callback.BitmapCallback;
import com.bytedance.ug.sdk.share.callback.StringListener;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.media.ImageShareHelper;
import com.bytedance.ug.sdk.share.media.VideoSaveHelper;
import com.bytedance.ug.sdk.share.impl.utils.BitmapUtils;
import com.bytedance.ug.sdk.share.impl.utils.StringUtils;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.ss.android.lark.share.d_2;
import com.ss.android.lark.share.e.f_2;
import com.ss.android.lark.share.e.h;
import com.ss.android.lark.share.e.i;

/**
 * 分享到飞书
 */
public class FeishuShareChannel extends BaseShareChannel {

    private com.ss.android.lark.share.a shareApi;

    public FeishuShareChannel(Context context) {
        super(context);
        shareApi = d_2.a(context);
    }

    @Override
    public boolean checkAvailable(ShareContent shareContent) {
        // Same order as the DingDing channel: the null API check, then 10011 with toast 109, then
        // 10015 with toast 110. The first check that fails decides the report.
        if (shareApi == null) {
            ShareEvent.report(10016, shareContent);
            return false;
        }
        if (!shareApi.a()) {
            ShareEvent.report(10011, shareContent);
            ToastUtils.showNotice(context,
                    109,
                    R.drawable.share_sdk_close_popup_textpage,
                    R.string.share_sdk_toast_feishu_not_install);
            return false;
        }
        if (!shareApi.d()) {
            ShareEvent.report(10015, shareContent);
            ToastUtils.showNotice(context,
                    110,
                    R.drawable.share_sdk_close_popup_textpage,
                    R.string.share_sdk_toast_feishu_not_support);
            return false;
        }
        return true;
    }

    @Override
    public String getPackageName() {
        return FeishuChannelProvider.PACKAGE_NAME;
    }

    @Override
    protected boolean shareWebPage(ShareContent content) {
        // The URL is checked before the title, so content lacking both fails with 10022.
        if (TextUtils.isEmpty(content.getTargetUrl())) {
            errorCode = 10022;
            return false;
        }
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10021;
            return false;
        }

        h webpage = new h();
        webpage.a = content.getTargetUrl();
        // Title and text are both cut to 512 characters; empty text leaves c unset.
        webpage.b = StringUtils.truncate(content.getTitle(), 512);
        if (!TextUtils.isEmpty(content.getText())) {
            webpage.c = StringUtils.truncate(content.getText(), 512);
        }
        boolean imageUrlShare = !TextUtils.isEmpty(content.getImageUrl());
        // Any non-empty image URL, remote or local, goes through the loader. True only means the
        // load was started.
        if (imageUrlShare) {
            new ImageShareHelper().loadAndShareImage(context, content, content.getImageUrl(), new BitmapCallback() {
                @Override
                public void onStart() {
                    sendMessage(webpage);
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // The thumbnail is set only in onLoaded; onStart sends without it.
                    webpage.d = BitmapUtils.compressBitmap(bitmap, 32);
                    sendMessage(webpage);
                }
            });
        } else {
            // With no URL, an in-memory bitmap becomes the thumbnail. The result of the
            // synchronous send is returned.
            if (content.getImage() != null) {
                webpage.d = BitmapUtils.compressBitmap(content.getImage(), 32);
            }
            return sendMessage(webpage);
        }
        return true;
    }

    @Override
    protected boolean shareImage(final ShareContent content) {
        if (TextUtils.isEmpty(content.getImageUrl()) && content.getImage() == null) {
            errorCode = 10051;
            return false;
        }
        ImageShareHelper imageHelper = new ImageShareHelper();
        // A remote URL is sent directly in field c. A local path or a bitmap is loaded and then
        // sent as compressed bytes.
        if (!TextUtils.isEmpty(content.getImageUrl()) && imageHelper.isRemoteUrl(content.getImageUrl())) {
            com.ss.android.lark.share.e.c imageMessage = new com.ss.android.lark.share.e.c();
            imageMessage.c = content.getImageUrl();
            return sendMessage(imageMessage);
        } else {
            imageHelper.shareImage(content, new BitmapCallback() {
                @Override
                public void onStart() {
                    ShareEvent.report(10055, content);
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // A null or recycled bitmap reports 10052 and nothing is sent.
                    if (bitmap == null || bitmap.isRecycled()) {
                        ShareEvent.report(10052, content);
                        return;
                    }
                    com.ss.android.lark.share.e.c imageMessage = new com.ss.android.lark.share.e.c();
                    // The compress argument is 10 * 1024 = 10240.
                    imageMessage.a = BitmapUtils.compressBitmap(bitmap, 10 * 1024);
                    sendMessage(imageMessage);
                }
            });
        }
        return true;
    }

    @Override
    protected boolean shareFile(ShareContent content) {
        errorCode = 10030;
        return false;
    }

    @Override
    protected boolean shareText(ShareContent content) {
        // An empty title fails with 10021. Text content comes from the title and is cut to 10240
        // characters.
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10021;
            return false;
        }
        f_2 textMessage = new f_2();
        textMessage.a = StringUtils.truncate(content.getTitle(), 10240);
        return sendMessage(textMessage);
    }

    @Override
    protected boolean shareVideo(ShareContent content) {
        // An empty video URL fails with 10061. Otherwise the file is saved first and its local
        // path is sent in onResult.
        if (TextUtils.isEmpty(content.getVideoUrl())) {
            errorCode = 10061;
            return false;
        }
        VideoSaveHelper videoHelper = new VideoSaveHelper();
        videoHelper.shareVideo(content, new StringListener() {

            @Override
            public void onStart() {
                ShareEvent.report(10066, content);
            }

            @Override
            public void onResult(String absolutePath) {
                com.ss.android.lark.share.e.g_2 videoMessage = new com.ss.android.lark.share.e.g_2();
                videoMessage.a = absolutePath;
                sendMessage(videoMessage);
            }
        });
        return true;
    }

    private boolean sendMessage(com.ss.android.lark.share.e.d_2.b messageContent) {
        com.ss.android.lark.share.e.d_2 message = new com.ss.android.lark.share.e.d_2();
        message.e = messageContent;
        i shareRequest = new i();
        shareRequest.b = message;
        // onShareSuccess fires only when shareApi.b returns true; otherwise false goes back to the
        // caller.
        if (shareApi.b(shareRequest)) {
            onShareSuccess();
            return true;
        }
        return false;
    }
}
