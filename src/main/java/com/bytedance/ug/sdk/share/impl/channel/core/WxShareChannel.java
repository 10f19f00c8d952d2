/*
 * Builds WeChat open SDK messages for web pages, text and images and sends them through IWXAPI.
 * The constructor reads the app id and registers it; with no id, api stays null and checkAvailable
 * reports 10016. Each share method checks its required fields, sets errorCode and returns false
 * when one is missing, and otherwise ends in send. send picks chat or moments from the timeline
 * flag and calls onShareSuccess when WeChat accepts the request. Web page thumbnails and remote
 * images load asynchronously, so those methods return true before the message is sent.
 */
package com.bytedance.ug.sdk.share.impl.channel.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.callback.BitmapCallback;
import com.bytedance.ug.sdk.share.callback.StringResultCallback;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.impl.utils.BitmapUtils;
import com.bytedance.ug.sdk.share.impl.utils.StringUtils;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.media.ImageShareHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat chat (timeline false) or moments (timeline true) through the WeChat open SDK, with the
 * app id of config key "wechat". Web pages, text and images; other types are not taken (10030).
 */
public class WxShareChannel extends BaseShareChannel {
    /**
     * Returned by getPackageName as the WeChat app's package.
     */
    public static final String PACKAGE_NAME = "com.tencent.mm";
    /**
     * Fixed at construction: true sends to moments, false to a chat.
     */
    private final boolean timeline;
    /**
     * Null when config key "wechat" gave no app id.
     */
    private IWXAPI api;

    public WxShareChannel(Context context, boolean timeline) {
        super(context);
        this.timeline = timeline;
        // The app id is read once per channel object, so a config change applies only to channels
        // created afterwards.
        String appId = ShareManager.getInstance().getShareConfigString("wechat");
        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
    }

    @Override
    public boolean checkAvailable(ShareContent content) {
        // These failures go out through ShareResult.notifyResult, not through errorCode as the
        // share methods do.
        if (api == null) {
            ShareResult.notifyResult(10016, content);
            return false;
        }
        if (!api.isWXAppInstalled()) {
            ShareResult.notifyResult(10011, content);
            return false;
        }
        return true;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

    @Override
    protected boolean shareWebPage(ShareContent content) {
        if (TextUtils.isEmpty(content.getTargetUrl())) {
            errorCode = 10022;
            return false;
        }
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10021;
            return false;
        }
        final WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(content.getTargetUrl()));
        // Titles are cut to 512 characters and descriptions to 1024 before sending;
        // StringUtils.truncate keeps a null description null.
        message.title = StringUtils.truncate(content.getTitle(), 512);
        message.description = StringUtils.truncate(content.getText(), 1024);
        // Without an image URL the page goes at once without a thumbnail.
        if (TextUtils.isEmpty(content.getImageUrl())) {
            return send(message);
        }
        new ImageShareHelper().loadAndShareImage(context, content, content.getImageUrl(), new BitmapCallback() {
            @Override
            public void onStart() {
                send(message);
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                // The thumbnail is JPEG bytes cut down in quality and size until they fit within
                // 32 KB.
                message.thumbData = BitmapUtils.compressBitmap(bitmap, 32);
                send(message);
            }
        });
        // True only means the image load has started.
        return true;
    }

    @Override
    protected boolean shareText(ShareContent content) {
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10041;
            return false;
        }
        // The title, not the text, is the message sent, cut to 10240 characters; the same title
        // cut to 512 characters also fills title and description.
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(StringUtils.truncate(content.getTitle(), 10240)));
        message.description = message.title = StringUtils.truncate(content.getTitle(), 512);
        return send(message);
    }

    @Override
    protected boolean shareImage(final ShareContent content) {
        if (TextUtils.isEmpty(content.getImageUrl())) {
            errorCode = 10051;
            return false;
        }
        ImageShareHelper helper = new ImageShareHelper();
        if (helper.isLocalPath(content.getImageUrl())) {
            // A local image is passed to WeChat by its path.
            return send(new WXMediaMessage(new WXImageObject(content.getImageUrl())));
        }
        helper.shareImageByUrl(content, new StringResultCallback() {
            @Override
            public void onStart() {
                ShareResult.notifyResult(10055, content);
            }

            @Override
            public void onResult(String path) {
                // A remote image is downloaded first and sent from the local path it was saved to.
                send(new WXMediaMessage(new WXImageObject(path)));
            }
        }, false);
        return true;
    }

    private boolean send(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // True means WeChat took the request, not that the user finished sharing.
        if (api.sendReq(req)) {
            onShareSuccess();
            return true;
        }
        errorCode = 10002;
        return false;
    }
}
