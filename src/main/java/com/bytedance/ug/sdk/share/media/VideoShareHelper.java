/*
 * Decides between showing a video-share guide dialog and sharing the video directly. The number of
 * guide displays is stored in SharedPrefHelper under a single key. Once that count reaches
 * ShareManager's limit, every call goes straight to VideoShareHandler.shareVideo. Otherwise the
 * count is increased and a guide dialog is shown through VideoGuideDialogController. The boolean
 * result is true when the guide is shown, or else the direct share's own result.
 */
package com.bytedance.ug.sdk.share.media;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.dialog.ContentDialog;
import com.bytedance.ug.sdk.share.manager.ShareManager;
import com.bytedance.ug.sdk.share.impl.ui.video.VideoGuideDialogController;
import com.bytedance.ug.sdk.share.impl.utils.SharedPrefHelper;

/**
 * video分享类
 */
public class VideoShareHelper {


    /**
     * 引导弹窗展示次数未达上限时展示视频分享引导，否则直接分享视频
     *
     * @param content 分享内容
     */
    private boolean showVideoGuide(ShareContent content) {
        Activity currentActivity = ShareManager.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return false;
        }

        // With a limit of 3, stored counts 0, 1 and 2 show the guide and store 1, 2 and 3; from
        // count 3 on, the video is shared directly.
        int count = SharedPrefHelper.getInstance().getInt("show_share_video_share_dialog", 0);

        if (count >= ShareManager.getInstance().getVideoGuideDialogShowLimit()) {
            VideoShareHandler videoHandler = new VideoShareHandler();
            return videoHandler.shareVideo(content);
        }

        // The count is saved before a dialog is found, so a call that ends with no dialog still
        // uses up one display.
        SharedPrefHelper.getInstance().putInt("show_share_video_share_dialog", count + 1);

        ContentDialog dialog = content.getVideoGuideDialog();
        if (dialog == null) {
            dialog = ShareManager.getInstance().getVideoGuideDialog(currentActivity);
            if (dialog == null) {
                return false;
            }
        }
        VideoGuideDialogController guideController = new VideoGuideDialogController(currentActivity, content, dialog);
        guideController.show();

        return true;
    }

    public boolean shareVideo(final ShareContent shareContent) {

        if (shareContent == null) {
            return false;
        }
        return showVideoGuide(shareContent);
    }
}
