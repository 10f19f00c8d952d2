// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule): a request.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseReq {
    public String mTransaction;

    public void toBundle(Bundle bundle) {
        bundle.putString("_dd_transaction", mTransaction);
    }
}
