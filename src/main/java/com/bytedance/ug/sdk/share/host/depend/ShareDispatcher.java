package com.bytedance.ug.sdk.share.host.depend;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.base.callback.DownloadListener;

/**
 * Downloads a file into fileDir/fileName for a share (dispatchWithCallback) and cancels that
 * download again (dispatch).
 */
public interface ShareDispatcher {
    void dispatchWithCallback(ShareContent content, String fileName, String fileDir, String url, DownloadListener listener);

    void dispatch(ShareContent content, String fileName, String fileDir, String url);
}
