// Stand-in for the account (passport) SDK: callback of a profile change.
package com.bytedance.sdk.account.profile.request.modify;

public abstract class ModifyUserInfoCallback {
    public abstract void onSuccess(ModifyUserInfoResponse response);

    public abstract void onFailure(ModifyUserInfoResponse response, int errorCode);
}
