package com.bytedance.ug.sdk.share.interfaces.callback;

import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;

import java.util.List;

/**
 * Answer of a share info request, delivered on the main thread.
 */
public interface ShareInfoCallback {
    void onSuccess(List<ShareInfo> shareInfo);

    void onFailed();
}
