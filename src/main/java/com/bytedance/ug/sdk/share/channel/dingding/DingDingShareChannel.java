/*
 * Sends share content to DingDing through the DD share SDK. The constructor creates an IDDShareApi
 * from the token held by ShareManager, and checkAvailable reports the case where that failed. Web
 * page, image and text shares each build a DDMediaMessage and end in sendMediaMessage, which wraps
 * it in a SendMessageToDD.Req and reports success. Image loading runs through ImageShareHelper
 * callbacks, so some sends happen after the share method has already returned true. File sharing
 * is refused, and failures before sending set the inherited errorCode and return false.
 */
package com.bytedance.ug.sdk.share.channel.dingding;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.bytedance.share_dingding.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.callback.BitmapCallback;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.media.ImageShareHelper;
import com.bytedance.ug.sdk.share.impl.utils.BitmapUtils;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;
import com.bytedance.ug.sdk.share.impl.utils.StringUtils;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.bytedance.ug.sdk.share.impl.utils.UrlUtils;

/**
 * 钉钉开放平台
 */
public class DingDingShareChannel extends BaseShareChannel {

    /**
     * Stays null if the factory throws in the constructor; checkAvailable turns that case into
     * result 10016.
     */
    private IDDShareApi api;

    public DingDingShareChannel(Context context) {
        super(context);
        try {
            String appId = ShareManager.getInstance().getDingdingToken();
            api = DDShareApiFactory.createDDShareApi(this.context, appId, false);
        } catch (Exception e) {
            // A failed SDK setup is only logged, leaving api null so the failure surfaces in
            // checkAvailable instead of being thrown from the constructor.
            Logger2.error(e.toString());
        }
    }

    @Override
    public boolean checkAvailable(ShareContent shareContent) {
        if (api == null) {
            ShareResult.notifyResult(10016, shareContent);
            return false;
        }
        // The app must be installed and must report support for the share API; if either check
        // fails, result 10011 is sent and a notice toast is shown.
        if (!api.isDDAppInstalled() || !api.isDDSupportAPI()) {
            ShareResult.notifyResult(10011, shareContent);
            ToastUtils.showNotice(context,
                    100,
                    R.drawable.share_sdk_close_popup_textpage,
                    R.string.share_sdk_toast_dingding_not_install);
            return false;
        }
        return true;
    }

    @Override
    public String getPackageName() {
        return DingDingChannelProvider.PACKAGE_NAME;
    }

    @Override
    protected boolean shareWebPage(final ShareContent content) {
        // The target URL is checked before the title, so content missing both yields 10022, not
        // 10021.
        if (TextUtils.isEmpty(content.getTargetUrl())) {
            errorCode = 10022;
            return false;
        }
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10021;
            return false;
        }

        final DDMediaMessage mediaMessage = new DDMediaMessage();
        DDWebpageMessage webpageMessage = new DDWebpageMessage();
        webpageMessage.mUrl = content.getTargetUrl();
        mediaMessage.mMediaObject = webpageMessage;

        // The title goes through StringUtils.truncate with limit 512 and the optional text with
        // limit 1024; empty text leaves mContent unset.
        mediaMessage.mTitle = StringUtils.truncate(content.getTitle(), 512);
        if (!TextUtils.isEmpty(content.getText())) {
            mediaMessage.mContent = StringUtils.truncate(content.getText(), 1024);
        }

        boolean imageUrlShare = !TextUtils.isEmpty(content.getImageUrl());
        if (imageUrlShare) {
            // A remote image URL is passed to DingDing as mThumbUrl and the message is sent at
            // once. Any other non-empty value is loaded by ImageShareHelper and the send happens
            // from its callbacks, so this method returns true before the message goes out.
            if (UrlUtils.isRemoteUrl(content.getImageUrl())) {
                mediaMessage.mThumbUrl = content.getImageUrl();
            } else {
                new ImageShareHelper().loadAndShareImage(context, content, content.getImageUrl(), new BitmapCallback() {
                    @Override
                    public void onStart() {
                        sendMediaMessage(mediaMessage);
                    }

                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        // The loaded bitmap becomes the thumbnail through
                        // BitmapUtils.compressBitmap with limit 32.
                        mediaMessage.mThumbData = BitmapUtils.compressBitmap(bitmap, 32);
                        sendMediaMessage(mediaMessage);
                    }
                });

                return true;
            }
        }

        // Reached when there is no image URL or it is remote; content.getImage() is not consulted
        // on this path.
        sendMediaMessage(mediaMessage);

        return true;
    }

    @Override
    protected boolean shareImage(final ShareContent content) {
        // Fails with 10051 only when the image URL is empty and no Bitmap is set; either one is
        // enough to proceed.
        if (TextUtils.isEmpty(content.getImageUrl()) && content.getImage() == null) {
            errorCode = 10051;
            return false;
        }
        // Remote URLs are shared by reference through sendImageUrl. Everything else goes through
        // ImageShareHelper.shareImage, which reports 10055 on start and sends the bitmap
        // compressed with limit 500.
        if (UrlUtils.isRemoteUrl(content.getImageUrl())) {
            return sendImageUrl(content.getImageUrl());
        } else {
            new ImageShareHelper().shareImage(content, new BitmapCallback() {
                @Override
                public void onStart() {
                    ShareResult.notifyResult(10055, content);
                }

                @Override
                public void onLoaded(Bitmap bitmap) {
                    sendImageData(BitmapUtils.compressBitmap(bitmap, 500));
                }
            });
        }
        // True means the image share was started, not that the message was delivered.
        return true;
    }

    @Override
    protected boolean shareFile(ShareContent content) {
        // This channel never shares files; it always sets 10030 and returns false.
        errorCode = 10030;
        return false;
    }

    @Override
    protected boolean shareText(ShareContent content) {
        // Text shares use the title, not getText. An empty title gives 10041, and the title is
        // passed through truncate with limit 10240.
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10041;
            return false;
        }
        final DDMediaMessage mediaMessage = new DDMediaMessage();
        DDTextMessage textMessage = new DDTextMessage();
        textMessage.mText = StringUtils.truncate(content.getTitle(), 10240);
        mediaMessage.mMediaObject = textMessage;
        sendMediaMessage(mediaMessage);
        return true;
    }

    /**
     * Wraps the message in a SendMessageToDD.Req, hands it to api.sendReq and then calls
     * onShareSuccess. It relies on api being non-null, which checkAvailable verifies.
     */
    private void sendMediaMessage(DDMediaMessage mediaMessage) {
        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        api.sendReq(req);
        onShareSuccess();
    }

    /**
     * Always returns true, so shareImage can return its result directly.
     */
    private boolean sendImageUrl(String imageUrl) {
        final DDMediaMessage mediaMessage = new DDMediaMessage();
        DDImageMessage imageMessage = new DDImageMessage();
        imageMessage.mImageUrl = imageUrl;
        mediaMessage.mMediaObject = imageMessage;
        sendMediaMessage(mediaMessage);
        return true;
    }

    /**
     * Sends image bytes that the caller has already compressed.
     */
    private void sendImageData(byte[] imageData) {
        final DDMediaMessage mediaMessage = new DDMediaMessage();
        DDImageMessage imageMessage = new DDImageMessage();
        imageMessage.mImageData = imageData;
        mediaMessage.mMediaObject = imageMessage;
        sendMediaMessage(mediaMessage);
    }
}
