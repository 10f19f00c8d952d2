/*
 * The host implements this interface to share one content's token to several named platforms at
 * once, with outcomes reported to PlatformShareListener by success and platform. It also says
 * whether it can handle a given URL.
 */
package com.bytedance.ug.sdk.share.host.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.host.callback.PlatformShareListener;

/**
 * Shares a token to several platforms at once.
 */
public interface TokenHandler {
    boolean canHandle(Context context, String url);

    void shareToPlatforms(Activity activity, String[] platforms, ShareContent content, PlatformShareListener listener);
}
