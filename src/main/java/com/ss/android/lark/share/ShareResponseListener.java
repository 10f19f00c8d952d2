/*
 * Receives the response that handleIntent builds from the client's reply.
 */
package com.ss.android.lark.share;

import com.ss.android.lark.share.e.BaseResp;

/**
 * 分享结果回调
 */

public interface ShareResponseListener {
    void onResponse(BaseResp baseResp);
}
