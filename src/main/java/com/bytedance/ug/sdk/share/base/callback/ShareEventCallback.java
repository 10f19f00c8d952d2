package com.bytedance.ug.sdk.share.base.callback;

import com.bytedance.ug.sdk.share.api.entity.DownloadStatus;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;

/**
 * Hears how a share ends and how the downloads made for it go.
 */
public interface ShareEventCallback {
    void onShareResult(ShareResult result);

    void onDownloadEvent(DownloadStatus status, String url, ShareContent content);

    /**
     * Base for hosts that want only some of the events.
     */
    abstract class EmptyShareEventCallback implements ShareEventCallback {
        @Override
        public void onShareResult(ShareResult result) {
        }

        @Override
        public void onDownloadEvent(DownloadStatus status, String url, ShareContent content) {
        }
    }
}
