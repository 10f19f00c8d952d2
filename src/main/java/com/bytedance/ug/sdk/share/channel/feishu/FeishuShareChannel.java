/*
 * Shares content to Feishu through a Lark ShareApi created from the channel context.
 * checkAvailable gates every share on three conditions, each with its own result code: the API
 * exists, the app is installed and the API is supported. Web page, image, text and video shares
 * build a message content object and pass it to sendMessage, which wraps it in a BaseMessage and a
 * SendMessageReq. Helpers that load images or save videos run the send from their callbacks, so
 * those methods return true once the work has started. Validation failures set the inherited
 * errorCode and return false.
 */
package com.bytedance.ug.sdk.share.channel.feishu;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.share_channel_feishu.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.callback.BitmapCallback;
import com.bytedance.ug.sdk.share.callback.StringListener;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.media.ImageShareHelper;
import com.bytedance.ug.sdk.share.media.VideoSaveHelper;
import com.bytedance.ug.sdk.share.impl.utils.BitmapUtils;
import com.bytedance.ug.sdk.share.impl.utils.StringUtils;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.ss.android.lark.share.ShareApi;
import com.ss.android.lark.share.ShareApiFactory;
import com.ss.android.lark.share.e.BaseMessage;
import com.ss.android.lark.share.e.ImageMessage;
import com.ss.android.lark.share.e.SendMessageReq;
import com.ss.android.lark.share.e.TextMessage;
import com.ss.android.lark.share.e.VideoMessage;
import com.ss.android.lark.share.e.WebpageMessage;

/**
 * 分享到飞书
 */
public class FeishuShareChannel extends BaseShareChannel {

    private ShareApi shareApi;

    public FeishuShareChannel(Context context) {
        super(context);
        // Creation is not wrapped in a try, so an exception from ShareApiFactory.create leaves the
        // constructor.
        shareApi = ShareApiFactory.create(context);
    }

    @Override
    public boolean checkAvailable(ShareContent shareContent) {
        // The checks run in order, so a missing install reports 10011 even if the API would also
        // be unsupported. isSupported is consulted only when the app is installed, and a false
        // result gives 10015.
        if (shareApi == null) {
            ShareResult.notifyResult(10016, shareContent);
            return false;
        }
        if (!shareApi.isInstalled()) {
            ShareResult.notifyResult(10011, shareContent);
            ToastUtils.showNotice(context,
                    109,
                    R.drawable.share_sdk_close_popup_textpage,
                    R.string.share_sdk_toast_feishu_not_install);
            return false;
        }
        if (!shareApi.isSupported()) {
            ShareResult.notifyResult(10015, shareContent);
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
        // The target URL is validated before the title: a missing URL gives 10022, then a missing
        // title gives 10021.
        if (TextUtils.isEmpty(content.getTargetUrl())) {
            errorCode = 10022;
            return false;
        }
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10021;
            return false;
        }

        WebpageMessage webpage = new WebpageMessage();
        webpage.url = content.getTargetUrl();
        // The title and optional text both pass through truncate with limit 512; empty text leaves
        // content unset.
        webpage.title = StringUtils.truncate(content.getTitle(), 512);
        if (!TextUtils.isEmpty(content.getText())) {
            webpage.content = StringUtils.truncate(content.getText(), 512);
        }
        boolean imageUrlShare = !TextUtils.isEmpty(content.getImageUrl());
        // Any non-empty image URL is loaded through ImageShareHelper, and the loaded bitmap
        // becomes the icon, compressed with limit 32. Sending happens in the callbacks.
        if (imageUrlShare) {
            new ImageShareHelper().loadAndShareImage(context, content, content.getImageUrl(), new BitmapCallback() {
                @Override
                public void onStart() {
                    sendMessage(webpage);
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    webpage.icon = BitmapUtils.compressBitmap(bitmap, 32);
                    sendMessage(webpage);
                }
            });
        } else {
            // Without an image URL, an in-memory Bitmap, if present, becomes the icon, and the
            // result of sendMessage is returned directly.
            if (content.getImage() != null) {
                webpage.icon = BitmapUtils.compressBitmap(content.getImage(), 32);
            }
            return sendMessage(webpage);
        }
        return true;
    }

    @Override
    protected boolean shareImage(final ShareContent content) {
        // Fails with 10051 only when there is neither an image URL nor a Bitmap.
        if (TextUtils.isEmpty(content.getImageUrl()) && content.getImage() == null) {
            errorCode = 10051;
            return false;
        }
        ImageShareHelper imageHelper = new ImageShareHelper();
        // A non-empty URL that ImageShareHelper does not treat as a local path is sent by
        // reference. Local paths and Bitmap-only content are loaded and sent as bytes.
        if (!TextUtils.isEmpty(content.getImageUrl()) && !imageHelper.isLocalPath(content.getImageUrl())) {
            ImageMessage imageMessage = new ImageMessage();
            imageMessage.imageUrl = content.getImageUrl();
            return sendMessage(imageMessage);
        } else {
            imageHelper.shareImage(content, new BitmapCallback() {
                @Override
                public void onStart() {
                    ShareResult.notifyResult(10055, content);
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    // A null or recycled bitmap is reported as 10052 and nothing is sent;
                    // otherwise the bitmap is compressed with limit 10 * 1024, that is 10240.
                    if (bitmap == null || bitmap.isRecycled()) {
                        ShareResult.notifyResult(10052, content);
                        return;
                    }
                    ImageMessage imageMessage = new ImageMessage();
                    imageMessage.imageData = BitmapUtils.compressBitmap(bitmap, 10 * 1024);
                    sendMessage(imageMessage);
                }
            });
        }
        return true;
    }

    @Override
    protected boolean shareFile(ShareContent content) {
        // Files are refused with 10030.
        errorCode = 10030;
        return false;
    }

    @Override
    protected boolean shareText(ShareContent content) {
        if (TextUtils.isEmpty(content.getTitle())) {
            // Text shares read the title. An empty title gives code 10021, and the title passes
            // through truncate with limit 10240.
            errorCode = 10021;
            return false;
        }
        TextMessage textMessage = new TextMessage();
        textMessage.text = StringUtils.truncate(content.getTitle(), 10240);
        return sendMessage(textMessage);
    }

    @Override
    protected boolean shareVideo(ShareContent content) {
        // An empty video URL fails with 10061. Otherwise VideoSaveHelper reports 10066 on start
        // and supplies an absolute path, which is sent as the VideoMessage's videoUrl.
        if (TextUtils.isEmpty(content.getVideoUrl())) {
            errorCode = 10061;
            return false;
        }
        VideoSaveHelper videoHelper = new VideoSaveHelper();
        videoHelper.shareVideo(content, new StringListener() {

            @Override
            public void onStart() {
                ShareResult.notifyResult(10066, content);
            }

            @Override
            public void onResult(String absolutePath) {
                VideoMessage videoMessage = new VideoMessage();
                videoMessage.videoUrl = absolutePath;
                sendMessage(videoMessage);
            }
        });
        // True means the save-and-send work was started; the sendMessage result inside onResult is
        // not passed back.
        return true;
    }

    private boolean sendMessage(BaseMessage.Content messageContent) {
        BaseMessage message = new BaseMessage();
        message.content = messageContent;
        SendMessageReq shareRequest = new SendMessageReq();
        shareRequest.message = message;
        // onShareSuccess fires only when shareApi.sendRequest returns true; otherwise false goes back to the
        // caller.
        if (shareApi.sendRequest(shareRequest)) {
            onShareSuccess();
            return true;
        }
        return false;
    }
}
