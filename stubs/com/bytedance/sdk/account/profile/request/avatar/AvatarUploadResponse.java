// Stand-in for the account (passport) SDK: reply of an avatar upload.
package com.bytedance.sdk.account.profile.request.avatar;

public class AvatarUploadResponse {
    public String message;
    public String details;
    public String webUri;
}
