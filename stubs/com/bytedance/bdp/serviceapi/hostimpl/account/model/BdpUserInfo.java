// Stand-in for the mini-app platform's user info (fields only; a new one is signed out).
package com.bytedance.bdp.serviceapi.hostimpl.account.model;

public class BdpUserInfo {
    public String authInfo;
    public String avatarUrl;
    public String country;
    public String did;
    public String gender;
    public boolean isLogin;
    public boolean isVerified;
    public String language;
    public String nickName;
    public String phoneNum;
    public String secUID;
    public String sessionId;
    public String userId;
}
