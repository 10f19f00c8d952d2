/*
 * Performs QQ shares of web pages, audio, images, files and mini programs. Each one checks the
 * ShareContent, fills a Bundle with QQ SDK keys and launches the Tencent share from an Activity. A
 * share method that finds a required field empty sets errorCode and returns false. It returns true
 * once the request has started or is waiting on a download, and downloads report progress through
 * ShareResult.notifyResult. shareToQq adds the app name and passes QqResultHandler.listener to the
 * SDK, so the final outcome is reported by that listener. The Tencent instance exists only when
 * ShareManager holds a QQ token.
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
import com.bytedance.ug.sdk.share.callback.StringLoadCallback;
import com.bytedance.ug.sdk.share.callback.StringResultCallback;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.media.FileShareHelper;
import com.bytedance.ug.sdk.share.media.ImageShareHelper;
import com.bytedance.ug.sdk.share.impl.utils.AppUtils;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;
import com.bytedance.ug.sdk.share.impl.utils.ShareUtils;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.tencent.tauth.Tencent;

public class QqShareChannel extends BaseShareChannel {

    /**
     * Null when ShareManager has no QQ token; checkAvailable reports that case as 10016.
     */
    private Tencent tencent;

    public QqShareChannel(Context context) {
        super(context);
        String qqToken = ShareManager.getInstance().getQqToken();
        if (!TextUtils.isEmpty(qqToken)) {
            tencent = Tencent.createInstance(qqToken, context.getApplicationContext(), context.getPackageName() + ShareUtils.FILE_PROVIDER_SUFFIX);
        }
    }

    @Override
    public boolean checkAvailable(final ShareContent content) {
        // Runs two checks in order: a missing token reports 10016, then a missing QQ install
        // reports 10011 and shows a toast. The channel counts as usable only when both pass.
        if (tencent == null) {
            ShareResult.notifyResult(10016, content);
            return false;
        }
        if (!tencent.isQQInstalled(context)) {
            // 手机未安装QQ
            ShareResult.notifyResult(10011, content);
            ToastUtils.showToast(context, 105, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_qq_not_install);
            return false;
        }
        return true;
    }

    /**
     * 分享音乐
     */
    @Override
    protected boolean shareAudio(final ShareContent content) {
        // The checks run in order: target URL (10102), audio URL (10103), title (10101). An item
        // missing both URLs therefore reports 10102.
        if (TextUtils.isEmpty(content.getTargetUrl())) {
            errorCode = 10102;
            return false;
        }
        if (TextUtils.isEmpty(content.getAudioUrl())) {
            errorCode = 10103;
            return false;
        }
        if (TextUtils.isEmpty(content.getTitle())) {
            errorCode = 10101;
            return false;
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 2);
        bundle.putString("targetUrl", content.getTargetUrl());
        bundle.putString("audio_url", content.getAudioUrl());
        bundle.putString("title", content.getTitle());

        // Summary and cover image are optional and are added only when non-empty, so empty strings
        // are never sent.
        if (!TextUtils.isEmpty(content.getText())) {
            bundle.putString("summary", content.getText());
        }
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            bundle.putString("imageUrl", content.getImageUrl());
        }

        // Audio goes straight to shareToQq, without the prepareShare wait that images use.
        shareToQq(bundle);

        return true;
    }

    /**
     * This is the common launch step for QQ shares. It ignores a null bundle and sets appName,
     * falling back to the app_name resource when the app label is empty. onShareSuccess runs as
     * soon as the SDK call returns without throwing, which is before QQ reports the real outcome
     * through the listener. If the call throws, onShareSuccess is skipped and the exception is
     * only logged.
     */
    private void shareToQq(final Bundle bundle) {
        if (bundle == null) {
            return;
        }

        String applicationName = AppUtils.getAppName(context);

        bundle.putString("appName", TextUtils.isEmpty(applicationName) ? context.getString(R.string.app_name) : applicationName);

        try {
            // Prefers the activity ShareManager tracks. Otherwise context must be an Activity, or
            // the cast throws and is only logged.
            Activity activity = ShareManager.getInstance().getCurrentActivity();
            if (activity == null) {
                activity = (Activity) context;
            }
            tencent.shareToQQ(activity, bundle, QqResultHandler.listener);
            onShareSuccess();
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }

    /**
     * Above API level Q (29), the content first goes through ShareUtils.prepareShare, and the
     * share starts only from its onReady callback. At 29 or lower it starts at once. For example,
     * on API 30 nothing launches until onReady fires.
     */
    private void shareToQqChecked(final Bundle bundle, final ShareContent shareContent) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ShareUtils.prepareShare(context, shareContent, new ReadyCallback() {
                @Override
                public void onReady() {
                    shareToQq(bundle);
                }
            });
        } else {
            shareToQq(bundle);
        }
    }

    @Override
    protected String getShareActivityName() {
        return "com.tencent.mobileqq.activity.JumpActivity";
    }

    @Override
    public String getPackageName() {
        return QqChannelProvider.PACKAGE_NAME;
    }

    /**
     * 分享文件
     */
    @Override
    protected boolean shareFile(final ShareContent content) {
        // A file needs a URL (10071), then a name (10072). FileShareHelper loads it: onStart
        // reports 10073, and onLoaded reports 10000 before handing a URI built from the local path
        // to openFileShare. The method returns true while loading is still running.
        if (TextUtils.isEmpty(content.getFileUrl())) {
            errorCode = 10071;
            return false;
        }
        if (TextUtils.isEmpty(content.getFileName())) {
            errorCode = 10072;
            return false;
        }
        FileShareHelper.getInstance().shareFile(content, new StringLoadCallback() {
            @Override
            public void onStart() {
                ShareResult.notifyResult(10073, content);
            }

            @Override
            public void onLoaded(String filePath) {
                ShareResult.notifyResult(10000, content);
                openFileShare(ShareUtils.getFileUri(filePath));
            }
        });
        return true;
    }

    /**
     * 分享链接
     */
    @Override
    protected boolean shareWebPage(ShareContent content) {
        // The target URL is checked before the title, so an item missing both reports 10022. This
        // path calls shareToQq directly, with no prepareShare step.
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
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            bundle.putString("imageUrl", content.getImageUrl());
        }

        bundle.putString("targetUrl", content.getTargetUrl());

        shareToQq(bundle);

        return true;
    }

    @Override
    protected boolean shareImage(final ShareContent content) {
        // An empty image URL fails with 10051. Otherwise the image is always sent as a local path
        // under imageLocalUrl.
        if (TextUtils.isEmpty(content.getImageUrl())) {
            errorCode = 10051;
            return false;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 5);

        if (!TextUtils.isEmpty(content.getImageUrl())) {

            ImageShareHelper imageHelper = new ImageShareHelper();

            // A local path goes under imageLocalUrl with no download. A remote URL is first saved
            // locally by shareImageByUrl and that path is used.
            if (imageHelper.isLocalPath(content.getImageUrl())) {
                bundle.putString("imageLocalUrl", content.getImageUrl());
                // A local image still passes through shareToQqChecked, so from API 30 up it waits
                // for prepareShare.
                shareToQqChecked(bundle, content);
                return true;
            }

            imageHelper.shareImageByUrl(content, new StringResultCallback() {
                @Override
                public void onStart() {
                    // 10055 is reported when saving starts; the share itself begins in onResult
                    // with the saved path.
                    ShareResult.notifyResult(10055, content);
                }

                @Override
                public void onResult(String imagePath) {
                    bundle.putString("imageLocalUrl", imagePath);
                    shareToQqChecked(bundle, content);
                }
            }, false);
        }
        return true;
    }

    @Override
    protected boolean shareImageText(ShareContent content) {
        // Combined image and text is not offered on QQ; it always fails with 10030.
        errorCode = 10030;
        return false;
    }

    @Override
    protected boolean shareMiniProgram(ShareContent content) {
        ExtraParams extraParams = content.getExtraParams();
        // Extra data must be a ChannelInfo; anything else, including null, gives 10080.
        if (extraParams != null && extraParams.getExtraData() != null && extraParams.getExtraData() instanceof ChannelInfo) {
            ChannelInfo channelInfo = (ChannelInfo) extraParams.getExtraData();

            // The checks run in this order: name (10084), key (10086), target URL (10022), image
            // URL (10023). The first failure sets errorCode and returns false. The name becomes
            // mini_program_appid and the key becomes mini_program_path.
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

            // Title and summary are optional. The image and target URL are required and were
            // checked above.
            if (!TextUtils.isEmpty(content.getTitle())) {
                bundle.putString("title", content.getTitle());
            }

            if (!TextUtils.isEmpty(content.getText())) {
                bundle.putString("summary", content.getText());
            }
            // Sent through shareToQq directly, with no prepareShare wait.
            shareToQq(bundle);

            return true;

        } else {
            errorCode = 10080;
            return false;
        }
    }
}
