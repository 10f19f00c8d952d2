package com.bytedance.ug.sdk.share.impl.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareContentType;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.core.utils.ActivityUtils;
import com.bytedance.ug.sdk.share.dialog.ShareContentDialog;
import com.bytedance.ug.sdk.share.impl.channel.base.Channel;
import com.bytedance.ug.sdk.share.impl.manager.ShareEventManager;
import com.bytedance.ug.sdk.share.impl.utils.AppUtils;
import com.bytedance.ug.sdk.share.impl.utils.Logger2;
import com.bytedance.ug.sdk.share.impl.utils.ShareUtils;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.media.ClipboardHelper;

/**
 * Base of the channels: checks the channel can share, then dispatches on the content type to the
 * share method of that type. A share method that returns false has put its reason in errorCode,
 * which is reported as the result (10030: the channel does not take this type).
 */
public abstract class BaseShareChannel implements Channel {
    protected Context context;
    protected int errorCode;

    public BaseShareChannel(Context context) {
        this.context = context;
    }

    @Override
    public boolean share(ShareContent content) {
        if (content == null) {
            return false;
        }
        if (context instanceof Activity) {
            ActivityUtils.setCurrentActivity((Activity) context);
        }
        // The callback waits for the answer of the target app (callback activities, QQ results).
        ShareEventManager.getInstance().setShareEventCallback(content.getEventCallBack());
        if (!checkAvailable(content)) {
            ShareEventManager.getInstance().resetShareEventCallback();
            return false;
        }
        if (content.getTokenShareInfo() != null && showTokenDialog(content)) {
            return true;
        }
        errorCode = 10030;
        boolean handed;
        try {
            handed = dispatch(content);
        } catch (Exception e) {
            Logger2.error(e.toString());
            errorCode = 10002;
            handed = false;
        }
        if (!handed) {
            ShareResult.notifyResult(errorCode, content);
        }
        return handed;
    }

    /**
     * A content that carries a token (from the share service's info) is shared as its token when
     * text tokens are on and the channel has an app: the host's token dialog shows the token; its
     * copy button puts the token on the clipboard and opens the channel's app, where the user
     * pastes it (10000); closing the dialog without copying cancels the share (10001). False
     * when there is no dialog, so the content is shared as usual.
     */
    private boolean showTokenDialog(final ShareContent content) {
        final Activity activity = ShareManager.getInstance().getCurrentActivity();
        if (activity == null || TextUtils.isEmpty(getPackageName()) || !ShareManager.getInstance().isTokenEnabled()
                || !ShareManager.getInstance().isTextTokenAllowed()) {
            return false;
        }
        final ShareContentDialog dialog = ShareManager.getInstance().getShareTokenDialog(activity);
        if (dialog == null) {
            return false;
        }
        dialog.showWithContent(content, new ShareContentDialog.ShareDialogCallback() {
            private boolean copied;

            @Override
            public void onResult(boolean isSuccess) {
                if (!isSuccess || copied) {
                    return;
                }
                copied = true;
                new ClipboardHelper().setClipboardText(activity, "", content.getTokenShareInfo().getContent());
                dialog.dismiss();
                ShareUtils.openApp(activity, getPackageName());
                ShareResult.notifyResult(10000, content);
            }

            @Override
            public void onDismiss() {
                if (!copied) {
                    ShareResult.notifyResult(10001, content);
                }
            }
        });
        dialog.show();
        return true;
    }

    private boolean dispatch(ShareContent content) {
        ShareContentType type = content.getShareContentType();
        if (type == null) {
            type = ShareContentType.ALL;
        }
        switch (type) {
            case TEXT:
                return shareText(content);
            case IMAGE:
                return shareImage(content);
            case VIDEO:
                return shareVideo(content);
            case H5:
                return shareWebPage(content);
            case FILE:
                return shareFile(content);
            case AUDIO:
                return shareAudio(content);
            case IMAGE_TEXT:
                return shareImageText(content);
            case MINI_PROGRAM:
                return shareMiniProgram(content);
            default:
                if (!TextUtils.isEmpty(content.getTargetUrl())) {
                    return shareWebPage(content);
                }
                if (!TextUtils.isEmpty(content.getImageUrl()) || content.getImage() != null) {
                    return shareImage(content);
                }
                return shareText(content);
        }
    }

    /**
     * True when the channel can share now; otherwise it has reported why.
     */
    public boolean checkAvailable(ShareContent content) {
        if (!isAvailable()) {
            ShareResult.notifyResult(10011, content);
            return false;
        }
        return true;
    }

    /**
     * The channel's app is installed (a channel without an app is always available).
     */
    public boolean isAvailable() {
        String packageName = getPackageName();
        return TextUtils.isEmpty(packageName) || AppUtils.isAppInstalled(packageName);
    }

    public String getPackageName() {
        return null;
    }

    /**
     * Activity of the channel's app that receives files, or null to let the system choose.
     */
    protected String getShareActivityName() {
        return null;
    }

    protected boolean shareText(ShareContent content) {
        return false;
    }

    protected boolean shareImage(ShareContent content) {
        return false;
    }

    protected boolean shareImageText(ShareContent content) {
        return false;
    }

    protected boolean shareWebPage(ShareContent content) {
        return false;
    }

    protected boolean shareVideo(ShareContent content) {
        return false;
    }

    protected boolean shareFile(ShareContent content) {
        return false;
    }

    protected boolean shareAudio(ShareContent content) {
        return false;
    }

    protected boolean shareMiniProgram(ShareContent content) {
        return false;
    }

    /**
     * Called once the content has been handed to the channel's app.
     */
    protected void onShareSuccess() {
        Logger2.info("ShareSdk", getClass().getSimpleName() + " handed the share on");
    }

    /**
     * Hands a file to the channel's app with ACTION_SEND, read access granted.
     */
    protected boolean openFileShare(Uri uri) {
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        String packageName = getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            if (!TextUtils.isEmpty(getShareActivityName())) {
                intent.setClassName(packageName, getShareActivityName());
            } else {
                intent.setPackage(packageName);
            }
        }
        try {
            context.startActivity(intent);
            onShareSuccess();
            return true;
        } catch (Exception e) {
            Logger2.error(e.toString());
            return false;
        }
    }
}
