/*
 * Contract for the holder of login state: the session key, the user id, the logged-in and
 * auto-login flags, saved user info, and a listener registered for Status values.
 */
package com.bytedance.sdk.account.api;

public interface SessionManager {
    void setSessionKey(String string);

    void setStatusListener(StatusListener listener);

    void setStatus(Status status);

    void setLoggedIn(boolean login);

    boolean isLoggedIn();

    void saveUserInfo(com.bytedance.sdk.account.model.UserInfo user, boolean login);

    void setAutoLogin(boolean autoLogin);

    String getSessionKey();

    long getUserId();
}
