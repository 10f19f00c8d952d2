package com.bytedance.ug.sdk.share.host.depend;

import android.content.Context;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

/**
 * Lets the host perform a share itself; handleShare returns true when it did.
 */
public interface ShareHandler {
    boolean handleShare(Context context, ShareContent content);

    void prepareShare();
}
