// Stand-in for the account (passport) SDK: the session service (session key, user id, login flag,
// status listeners), kept by PassportStore.
package com.bytedance.sdk.account.helper;

import com.bytedance.sdk.account.api.SessionManager;
import com.bytedance.sdk.account.api.Status;
import com.bytedance.sdk.account.api.StatusListener;
import com.bytedance.sdk.account.model.UserInfo;

public class SessionService implements SessionManager {
    private final PassportStore store;
    private boolean autoLogin;

    SessionService(PassportStore store) {
        this.store = store;
    }

    @Override
    public void setSessionKey(String sessionKey) {
        store.setSessionKey(sessionKey);
    }

    @Override
    public void setStatusListener(StatusListener listener) {
        store.addStatusListener(listener);
    }

    public void addStatusListener(StatusListener listener) {
        store.addStatusListener(listener);
    }

    @Override
    public void setStatus(Status status) {
        store.notifyStatus(status.code);
    }

    /** 1 while logged in, 0 otherwise. */
    public int getStatus() {
        return store.isLoggedIn() ? 1 : 0;
    }

    @Override
    public void setLoggedIn(boolean login) {
        store.setLoggedIn(login);
    }

    @Override
    public boolean isLoggedIn() {
        return store.isLoggedIn();
    }

    @Override
    public void saveUserInfo(UserInfo user, boolean login) {
        if (user != null) {
            store.setSessionKey(user.sessionKey);
        }
        store.setLoggedIn(login);
    }

    @Override
    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public String getSessionKey() {
        return store.getSessionKey();
    }

    @Override
    public long getUserId() {
        return store.getUserId();
    }
}
