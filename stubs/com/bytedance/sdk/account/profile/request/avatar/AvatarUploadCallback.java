// Stand-in for the account (passport) SDK: callback of an avatar upload.
package com.bytedance.sdk.account.profile.request.avatar;

public abstract class AvatarUploadCallback {
    public abstract void onSuccess(AvatarUploadResponse response);

    public abstract void onFailure(AvatarUploadResponse response, int errorCode);
}
