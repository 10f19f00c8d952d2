// Stand-in for the account (passport) SDK: callback that receives one reply.
package com.bytedance.sdk.account.api.call;

import com.bytedance.sdk.account.base.BaseCallback;

public abstract class ApiCallback<T> extends BaseCallback {
    public abstract void onResponse(T response);
}
