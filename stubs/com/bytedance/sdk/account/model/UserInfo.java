// Stand-in for the account (passport) SDK: signed-in user's info.
package com.bytedance.sdk.account.model;

public class UserInfo {
    public long userId;
    public String countryCode;
    public boolean isNewUser;
    public String sessionKey;
    public String mobile;
    public String email;
    public String secUserId;
    public boolean hasPassword;
}
