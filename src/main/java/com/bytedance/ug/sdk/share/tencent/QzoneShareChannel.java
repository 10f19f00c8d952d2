/*
 * Performs Qzone shares of web pages, images, text posts, videos and mini programs. Each one
 * checks the ShareContent, fills a Bundle with QQ SDK keys and launches through one of two SDK
 * calls. shareToQzone is used for web pages and mini programs. publishToQzone is used for images,
 * text and video. Remote images and videos are first saved locally, and above API level Q the
 * image, video and web-page launches wait for ShareUtils.prepareShare. Each launch passes
 * QzoneResultHandler.listener, which reports the final outcome. A method that finds a required
 * field empty sets errorCode and returns false.
 */
package com.bytedance.ug.sdk.share.tencent;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.share_qq.R;
import com.bytedance.ug.sdk.share.api.entity.ExtraParams;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.base.callback.ReadyCallback;
import com.bytedance.ug.sdk.share.channel.base.model.ChannelInfo;
import com.bytedance.ug.sdk.share.callback.StringListener;
import com.bytedance.ug.sdk.share.callback.StringResultCallback;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.media.ImageShareHelper;
import com.bytedance.ug.sdk.share.media.VideoSaveHelper;
import com.bytedance.ug.sdk.share.impl.utils.AppUtils;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;
import com.bytedance.ug.sdk.share.impl.utils.ShareUtils;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QzoneShareChannel extends BaseShareChannel {

    /**
     * Null when ShareManager has no QQ token; checkAvailable reports that case as 10016.
     */
    private Tencent tencent;

    public QzoneShareChannel(Context context) {
        super(context);
        String qqToken = ShareManager.getInstance().getQqToken();
        if (!TextUtils.isEmpty(qqToken)) {
            tencent = Tencent.createInstance(qqToken, context.getApplicationContext(), context.getPackageName() + ShareUtils.FILE_PROVIDER_SUFFIX);
        }
    }

    @Override
    public boolean checkAvailable(final ShareContent content) {
        // A missing token reports 10016 first. Then a missing QQ install reports 10011 and shows a
        // toast.
        if (tencent == null) {
            ShareResult.notifyResult(10016, content);
            return false;
        }
        if (!tencent.isQQInstalled(context)) {
            // 未安装qq
            ShareResult.notifyResult(10011, content);
            ToastUtils.showToast(context, 105, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_qq_not_install);
            return false;
        }
        return true;
    }

    /**
     * This is the launch step for web-page and mini-program shares. It ignores a null bundle and
     * sets appName, falling back to the app_name resource. onShareSuccess runs as soon as the SDK
     * call returns, before the listener gets the real outcome; if the call throws, it is skipped
     * and the error is only logged.
     */
    private void shareToQzone(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String applicationName = AppUtils.getAppName(context);

        bundle.putString("appName", TextUtils.isEmpty(applicationName) ? context.getString(R.string.app_name) : applicationName);

        try {
            // Prefers the tracked activity. Otherwise context must be an Activity, or the cast
            // throws and is only logged.
            Activity activity = ShareManager.getInstance().getCurrentActivity();
            if (activity == null) {
                activity = (Activity)context;
            }
            tencent.shareToQzone(activity, bundle, QzoneResultHandler.listener);
            onShareSuccess();
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }

    /**
     * Above API level Q (29), the launch waits for prepareShare's onReady callback. At 29 or lower
     * it runs at once.
     */
    private void shareToQzoneChecked(final Bundle bundle, final ShareContent shareContent) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ShareUtils.prepareShare(context, shareContent, new ReadyCallback() {
                @Override
                public void onReady() {
                    shareToQzone(bundle);
                }
            });
        } else {
            shareToQzone(bundle);
        }
    }

    @Override
    public String getPackageName() {
        return QzoneChannelProvider.PACKAGE_NAME;
    }

    /**
     * 分享链接
     */
    @Override
    protected boolean shareWebPage(final ShareContent content) {
        // The target URL is checked before the title, so an item missing both reports 10022.
        if (TextUtils.isEmpty(content.getTargetUrl())) {
            errorCode = 10022;
            return false;
        }
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10021;
            return false;
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", content.getTitle());

        if (!TextUtils.isEmpty(content.getText())) {
            bundle.putString("summary", content.getText());
        }
        // Qzone takes images as a list, so the single URL is wrapped in a one-element ArrayList
        // rather than put as a plain string.
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            ArrayList<String> images = new ArrayList<>();
            images.add(content.getImageUrl());
            bundle.putStringArrayList("imageUrl", images);
        }
        bundle.putString("targetUrl", content.getTargetUrl());

        // Unlike the QQ web-page share, this goes through the checked path, so on API 30 and up it
        // waits for prepareShare.
        shareToQzoneChecked(bundle, content);

        return true;
    }

    /**
     * 图片要转成本地的才行
     */
    @Override
    protected boolean shareImage(final ShareContent content) {
        if (TextUtils.isEmpty(content.getImageUrl())) {
            errorCode = 10051;
            return false;
        }

        ImageShareHelper imageHelper = new ImageShareHelper();

        // A local path is passed on directly. A remote URL is first saved locally by
        // shareImageByUrl (its failure reports 10055).
        if (imageHelper.isLocalPath(content.getImageUrl())) {
            shareImageToQzone(content.getImageUrl(), content);
        } else {
        imageHelper.shareImageByUrl(content, new StringResultCallback() {
            @Override
            public void onStart() {
                // 10055 is reported from onStart, before the saved path reaches onResult.
                ShareResult.notifyResult(10055, content);
            }

            @Override
            public void onResult(String imagePath) {
                shareImageToQzone(imagePath, content);
            }
        }, false);
        }

        return true;
    }

    /**
     * Wraps the one local path in a list under imageUrl with req_type 3. The image is published as
     * a post through publishToQzoneChecked, not sent through shareToQzone.
     */
    private void shareImageToQzone(final String imagePath, final ShareContent shareContent) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        ArrayList<String> images = new ArrayList<>();
        images.add(imagePath);
        bundle.putStringArrayList("imageUrl", images);

        publishToQzoneChecked(bundle, shareContent);
    }

    @Override
    protected boolean shareImageText(ShareContent content) {
        // Combined image and text is not offered on Qzone; it always fails with 10030.
        errorCode = 10030;
        return false;
    }

    @Override
    protected boolean shareMiniProgram(ShareContent content) {
        ExtraParams extraParams = content.getExtraParams();
        // Extra data must be a ChannelInfo; anything else, including null, gives 10080.
        if (extraParams != null && extraParams.getExtraData() != null && extraParams.getExtraData() instanceof ChannelInfo) {
            ChannelInfo channelInfo = (ChannelInfo) extraParams.getExtraData();

            // After the ChannelInfo check, the checks run in order: name (10084), key (10086),
            // target URL (10022), image URL (10023). The name and key become the mini-program app
            // id and path.
            String name = channelInfo.getName();
            if (TextUtils.isEmpty(name)) {
                errorCode = 10084;
                return false;
            }
            String path = channelInfo.getKey();
            if (TextUtils.isEmpty(path)) {
                errorCode = 10086;
                return false;
            }

            if (TextUtils.isEmpty(content.getTargetUrl())) {
                errorCode = 10022;
                return false;
            }
            if (TextUtils.isEmpty(content.getImageUrl())) {
                errorCode = 10023;
                return false;
            }

            final Bundle bundle = new Bundle();
            bundle.putInt("req_type", 7);

            bundle.putString("imageUrl", content.getImageUrl());

            bundle.putString("targetUrl", content.getTargetUrl());
            bundle.putString("mini_program_appid", name);
            bundle.putString("mini_program_path", path);
            bundle.putString("mini_program_type", "3");

            if (!TextUtils.isEmpty(content.getTitle())) {
                bundle.putString("title", content.getTitle());
            }

            if (!TextUtils.isEmpty(content.getText())) {
                bundle.putString("summary", content.getText());
            }
            // Goes to shareToQzone directly, with no prepareShare wait, and the image URL stays a
            // plain string rather than a list.
            shareToQzone(bundle);

            return true;

        } else {
            errorCode = 10080;
            return false;
        }
    }

    /**
     * 发表说说
     */
    @Override
    protected boolean shareText(ShareContent content) {
        // A text post needs a title (10041). The title, not the text field, is sent as summary
        // with req_type 3, and the post is published directly without prepareShare.
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10041;
            return false;
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 3);
        bundle.putString("summary", content.getTitle());

        publishToQzone(bundle);

        return true;
    }

    /**
     * Same steps as shareToQzone, but it calls the SDK's publishToQzone, which handles image, text
     * and video posts. Again, onShareSuccess runs when the call returns, and failures are only
     * logged.
     */
    private void publishToQzone(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String applicationName = AppUtils.getAppName(context);

        bundle.putString("appName", TextUtils.isEmpty(applicationName) ? context.getString(R.string.app_name) : applicationName);
        try {
            Activity activity = ShareManager.getInstance().getCurrentActivity();
            if (activity == null) {
                activity = (Activity) context;
            }
            tencent.publishToQzone(activity, bundle, QzoneResultHandler.listener);
            onShareSuccess();
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }

    /**
     * Above API level Q the publish waits for prepareShare's onReady; otherwise it runs at once.
     */
    private void publishToQzoneChecked(final Bundle bundle, final ShareContent shareContent) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ShareUtils.prepareShare(context, shareContent, new ReadyCallback() {
                @Override
                public void onReady() {
                    publishToQzone(bundle);
                }
            });
        } else {
            publishToQzone(bundle);
        }
    }

    /**
     * 分享 视频
     */
    @Override
    protected boolean shareVideo(final ShareContent content) {
        // A video needs a URL (10061). VideoSaveHelper saves a local copy: onStart reports 10066,
        // and onResult publishes the saved path. The method returns true while saving is still in
        // progress.
        if (TextUtils.isEmpty(content.getVideoUrl())) {
            errorCode = 10061;
            return false;
        }
        VideoSaveHelper helper = new VideoSaveHelper();
        helper.shareVideo(content, new StringListener() {
            @Override
            public void onStart() {
                ShareResult.notifyResult(10066, content);
            }

            @Override
            public void onResult(String videoPath) {
                shareVideoToQzone(videoPath, content);
            }
        });
        return true;
    }

    /**
     * Sends the local file under videoPath with req_type 4 through the checked publish path.
     */
    private void shareVideoToQzone(final String localVideoPath, final ShareContent shareContent) {
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 4);
        bundle.putString("videoPath", localVideoPath);
        publishToQzoneChecked(bundle, shareContent);
    }
}
