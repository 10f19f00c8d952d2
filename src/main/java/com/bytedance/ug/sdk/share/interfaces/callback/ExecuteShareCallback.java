package com.bytedance.ug.sdk.share.interfaces.callback;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

/**
 * Given to a host that intercepted a panel click: calling executeShare lets the SDK go on.
 */
public interface ExecuteShareCallback {
    void executeShare(ShareContent content);
}
