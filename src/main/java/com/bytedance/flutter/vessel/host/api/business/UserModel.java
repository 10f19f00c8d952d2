/*
 * object2Map builds a new HashMap with one entry per field, keyed by the field's own name, so Dart
 * sees the same thirteen keys on every call. Unset string fields are added as null values rather
 * than left out, and the two booleans become Boolean values.
 */
package com.bytedance.flutter.vessel.host.api.business;

import java.util.HashMap;
import java.util.Map;

/**
 * The user as the host reports it to Dart (User.getUserInfo).
 */
public class UserModel {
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

    public Map<String, Object> object2Map() {
        Map<String, Object> map = new HashMap<>();
        map.put("authInfo", authInfo);
        map.put("avatarUrl", avatarUrl);
        map.put("country", country);
        map.put("did", did);
        map.put("gender", gender);
        map.put("isLogin", isLogin);
        map.put("isVerified", isVerified);
        map.put("language", language);
        map.put("nickName", nickName);
        map.put("phoneNum", phoneNum);
        map.put("secUID", secUID);
        map.put("sessionId", sessionId);
        map.put("userId", userId);
        return map;
    }
}
