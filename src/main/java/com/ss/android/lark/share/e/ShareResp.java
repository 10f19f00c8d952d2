package com.ss.android.lark.share.e;

import android.os.Bundle;

/**
 * Lark 执行请求的返回结果
 */
public class ShareResp extends BaseResp {
    /**
     * 初始化
     *
     * @param bundle 传入的bundle
     */
    public ShareResp(Bundle bundle) {
        // Fields are filled here, so a null bundle still gives an object with errorCode -100.
        fromBundle(bundle);
    }

    /**
     * 从Bundle中读取响应数据
     *
     * @param bundle bundle
     */
    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
    }
}
