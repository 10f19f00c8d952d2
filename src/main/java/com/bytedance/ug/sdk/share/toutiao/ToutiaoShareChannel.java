/*
 * Sends share content to the Toutiao app by building a ToutiaoShareObject for each content kind.
 * Each object goes to a helper created in the constructor with the key and source from
 * ShareManager. Each share method checks its required fields first; on a miss it stores a code in
 * the inherited errorCode and returns false. Image content takes one of three paths: a local path
 * is shared at once, any other URL goes through ImageShareHelper and finishes in a callback, and
 * an in-memory image is saved to a path first. Every send passes through shareObject, which calls
 * onShareSuccess only when the helper returns 0.
 */
package com.bytedance.ug.sdk.share.toutiao;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.bytedance.share_channel_toutiao.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.callback.StringResultCallback;
import com.bytedance.ug.sdk.share.impl.channel.BaseShareChannel;
import com.bytedance.ug.sdk.share.media.ImageShareHelper;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.utils.ToastUtils;
import com.bytedance.wttsharesdk.ToutiaoShareObject;
import com.bytedance.wttsharesdk.entity.MultiImageEntity;
import com.bytedance.wttsharesdk.entity.RepostEntity;
import com.bytedance.wttsharesdk.entity.TextEntity;
import com.bytedance.wttsharesdk.factory.ToutiaoShareHelperFactory;

import java.util.ArrayList;

/**
 * 头条分享渠道
 *
 */
public class ToutiaoShareChannel extends BaseShareChannel {

    /**
     * Built once in the constructor and reused by every send through shareObject.
     */
    private com.bytedance.wttsharesdk.b shareHelper;

    public ToutiaoShareChannel(Context context) {
        super(context);
        // The helper is created with an Activity, so the context is unwrapped by resolveActivity
        // first.
        Activity activity = resolveActivity(context);
        shareHelper = ToutiaoShareHelperFactory.newToutiaoShareHelper(activity,
                ShareManager.getInstance().getToutiaoKey(),
                ShareManager.getInstance().getToutiaoSource());
    }

    /**
     * Returns true and fires onShareSuccess only when the helper returns 0. Any other return value
     * skips the hook and yields false.
     */
    private boolean shareObject(ToutiaoShareObject object) {
        int ret = shareHelper.a(object);
        if (ret != 0) {
            return false;
        }
        onShareSuccess();
        return true;
    }

    private boolean shareImageWithText(Uri imageUri, String text) {
        ToutiaoShareObject object = new ToutiaoShareObject();
        TextEntity textEntity = new TextEntity();
        textEntity.a = text;
        // Only one image is shared, wrapped in a list because setImageList takes a list.
        ArrayList<Uri> uriList = new ArrayList<>();
        uriList.add(imageUri);
        MultiImageEntity multiImageEntity = new MultiImageEntity();
        multiImageEntity.setImageList(uriList);
        // Text and image are attached to the same object, so they go out as one post.
        return shareObject(object.withTextEntity(textEntity).withMultiImageEntity(multiImageEntity));
    }

    private boolean shareImage(Uri imageUri) {
        // Unlike shareImageWithText, no text entity is attached here.
        ToutiaoShareObject object = new ToutiaoShareObject();
        ArrayList<Uri> uriList = new ArrayList<>();
        uriList.add(imageUri);
        MultiImageEntity multiImageEntity = new MultiImageEntity();
        multiImageEntity.setImageList(uriList);
        return shareObject(object.withMultiImageEntity(multiImageEntity));
    }

    /**
     * Only one level of ContextThemeWrapper is unwrapped. A wrapper around another wrapper falls
     * through to ShareManager even if an Activity sits deeper.
     */
    public Activity resolveActivity(Context context) {
        Activity activity = null;
        //1、判断进来的是不是activity
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            //2、如果进来的不是activity,判断是不是ContextThemeWrapper
            if (context instanceof ContextThemeWrapper) {
                Context baseContext = ((ContextThemeWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    activity = (Activity) baseContext;
                } else {
                    //3、如果都不是，就从ShareManager中获取
                    activity = ShareManager.getInstance().getCurrentActivity();
                }
            } else {
                activity = ShareManager.getInstance().getCurrentActivity();
            }
        }
        return activity;
    }

    @Override
    protected boolean shareImage(final ShareContent shareContent) {
        // With neither a URL nor an image, the error code goes into errorCode and the share is
        // refused.
        if (TextUtils.isEmpty(shareContent.getImageUrl()) && shareContent.getImage() == null) {
            errorCode = 10051;
            return false;
        }
        ImageShareHelper imageShareHelper = new ImageShareHelper();
        // When both are set, a non-empty URL wins over the in-memory image.
        if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
            if (imageShareHelper.isLocalPath(shareContent.getImageUrl())) {
                // Local paths are parsed straight into a Uri and sent synchronously, so the
                // helper's outcome is returned.
                return shareImage(Uri.parse(shareContent.getImageUrl()));
            } else {
                // Other URLs go through shareImageByUrl. The share happens later in onResult,
                // whose boolean result is discarded.
                imageShareHelper.shareImageByUrl(shareContent, new StringResultCallback() {

                    @Override
                    public void onStart() {
                        // Reports code 10055 through ShareResult when shareImageByUrl signals its
                        // start.
                        ShareResult.notifyResult(10055, shareContent);
                    }

                    @Override
                    public void onResult(String imageUrl) {
                        shareImage(Uri.parse(imageUrl));
                    }
                }, false);
                // True here means only that the callback path was started, not that the image was
                // sent.
                return true;
            }
        } else if (shareContent.getImage() != null) {
            // The in-memory image is saved to a path first. An empty path falls through to return
            // false without setting errorCode.
            String imagePath = imageShareHelper.saveBitmap(shareContent.getImage());
            if (!TextUtils.isEmpty(imagePath)) {
                return shareImage(Uri.parse(imagePath));
            }
        }
        return false;
    }

    /**
     * Same flow as shareImage, but the title is also required, as post text. It is checked
     * only after the image check passes.
     */
    @Override
    protected boolean shareImageText(final ShareContent shareContent) {
        // The image check runs first: content with neither image nor title gets 10032, not 10031.
        if (TextUtils.isEmpty(shareContent.getImageUrl()) && shareContent.getImage() == null) {
            errorCode = 10032;
            return false;
        } else if (TextUtils.isEmpty(shareContent.getTitle())) {
            errorCode = 10031;
            return false;
        }
        ImageShareHelper imageShareHelper = new ImageShareHelper();
        if (!TextUtils.isEmpty(shareContent.getImageUrl())) {
            if (imageShareHelper.isLocalPath(shareContent.getImageUrl())) {
                return shareImageWithText(Uri.parse(shareContent.getImageUrl()), shareContent.getTitle());
            } else {
                imageShareHelper.shareImageByUrl(shareContent, new StringResultCallback() {

                    @Override
                    public void onStart() {
                        // Same start notice as in shareImage, but with code 10034.
                        ShareResult.notifyResult(10034, shareContent);
                    }

                    @Override
                    public void onResult(String imageUrl) {
                        // The title is read when the callback fires, not when shareImageText was
                        // called.
                        shareImageWithText(Uri.parse(imageUrl), shareContent.getTitle());
                    }
                }, false);
                return true;
            }
        } else if (shareContent.getImage() != null) {
            // As in shareImage, an empty saved path falls through to false with errorCode
            // untouched.
            String imagePath = imageShareHelper.saveBitmap(shareContent.getImage());
            if (!TextUtils.isEmpty(imagePath)) {
                return shareImageWithText(Uri.parse(imagePath), shareContent.getTitle());
            }
        }
        return false;
    }

    @Override
    protected boolean shareText(ShareContent shareContent) {
        // Only the title is used as the post text; an empty title gives 10021, the code the link
        // shares also use.
        if (TextUtils.isEmpty(shareContent.getTitle())) {
            errorCode = 10021;
            return false;
        }
        ToutiaoShareObject object = new ToutiaoShareObject();
        TextEntity entity = new TextEntity();
        entity.a = shareContent.getTitle();
        return shareObject(object.withTextEntity(entity));
    }

    /**
     * Target URL, title and cover image URL are all required, checked in that order. Only the
     * first missing one sets errorCode. The content is posted as a repost with is_video false.
     */
    @Override
    protected boolean shareWebPage(ShareContent shareContent) {
        if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
            errorCode = 10022;
            return false;
        } else if (TextUtils.isEmpty(shareContent.getTitle())) {
            errorCode = 10021;
            return false;
        } else if (TextUtils.isEmpty(shareContent.getImageUrl())) {
            errorCode = 10023;
            return false;
        }
        ToutiaoShareObject object = new ToutiaoShareObject();
        object.mRepostEntity = new RepostEntity();
        object.mRepostEntity.url = shareContent.getTargetUrl();
        object.mRepostEntity.cover_url = shareContent.getImageUrl();
        object.mRepostEntity.title = shareContent.getTitle();
        // This is the only difference from shareVideo, which sets is_video to true.
        object.mRepostEntity.is_video = false;
        return shareObject(object);
    }


    @Override
    protected boolean shareVideo(ShareContent shareContent) {
        // Same checks and codes as shareWebPage. For example, a missing target URL gives 10022
        // before the title is looked at.
        if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
            errorCode = 10022;
            return false;
        } else if (TextUtils.isEmpty(shareContent.getTitle())) {
            errorCode = 10021;
            return false;
        } else if (TextUtils.isEmpty(shareContent.getImageUrl())) {
            errorCode = 10023;
            return false;
        }
        ToutiaoShareObject object = new ToutiaoShareObject();
        object.mRepostEntity = new RepostEntity();
        object.mRepostEntity.url = shareContent.getTargetUrl();
        object.mRepostEntity.cover_url = shareContent.getImageUrl();
        object.mRepostEntity.title = shareContent.getTitle();
        object.mRepostEntity.is_video = true;
        return shareObject(object);
    }

    @Override
    public boolean checkAvailable(ShareContent shareContent) {
        // An unavailable channel is reported in two ways: result code 10011 through ShareResult,
        // and a toast with the not-installed message.
        if (!isAvailable()) {
            ShareResult.notifyResult(10011, shareContent);
            ToastUtils.showToast(context, 111, R.drawable.share_sdk_close_popup_textpage, R.string.share_sdk_toast_toutiao_not_install);
            return false;
        }
        return true;
    }

    @Override
    public String getPackageName() {
        // Returns the provider's constant, so this channel and ToutiaoChannelProvider name the
        // same package.
        return ToutiaoChannelProvider.PACKAGE_NAME;
    }

}
