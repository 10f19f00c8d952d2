/*
 * Builds a LoginInfo record from a login type and platform staged by setLoginInfo plus an
 * AuthResponse, then stores it in the login-history database through saveLogin. The two static
 * fields carry state between calls, so setLoginInfo must come before buildLoginEntity, which
 * consumes and resets them. saveLogin runs a CacheTask whose background step queues a DbTask on
 * CacheDbHelper; that task trims the table to the configured cap and updates or inserts the
 * record, writing any error into a shared CacheResult that onPostExecute reports to the
 * SaveCallback.
 */
package com.bytedance.sdk.account.cache;

import com.bytedance.sdk.account.auth.AuthResponse;
import com.bytedance.sdk.account.cache.callback.SaveCallback;
import com.bytedance.sdk.account.cache.db.CacheDbHelper;
import com.bytedance.sdk.account.cache.db.DbTask;
import com.bytedance.sdk.account.cache.task.CacheTask;
import com.bytedance.sdk.account.save.entity.LoginInfo;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import sdk.account.core.login.LoginConfig;
import sdk.account.core.login.token.PlatformToken;

public class LoginCache {

    /**
     * loginType, platform
     * 由 setLoginInfo 设置，在 buildLoginEntity 之后清空
     */
    private static Integer loginType;
    private static String platform;

    /**
     * Stages the values read by the next buildLoginEntity call; they are overwritten by each later
     * call.
     */
    public static void setLoginInfo(Integer loginType_, String platform_) {
        loginType = loginType_;
        platform = platform_;
    }

    /**
     * Returns null when no login type was staged; the staged values are cleared on every path, so
     * a second call without setLoginInfo also returns null.
     */
    public static LoginInfo buildLoginEntity(AuthResponse authResponse) {
        LoginInfo entity = null;
        if (loginType != null) {
            LoginInfo.Builder login = new LoginInfo.Builder();
            // Timestamp is the current epoch time in milliseconds, later used with type and key to
            // find an existing record.
            login.setTime(new Date().getTime());
            // User fields are filled only when user info exists; optString gives an empty string
            // for missing keys.
            if (authResponse != null && authResponse.getUserInfo() != null) {
                login.setUserId(authResponse.getUserId());
                String screenName = authResponse.getUserInfo().optString("screen_name");
                String avatarUrl = authResponse.getUserInfo().optString("avatar_url");
                login.setScreenName(screenName);
                login.setAvatarUrl(avatarUrl);

                if (loginType == 6) {
                    Map<String, PlatformToken> map = authResponse.getPlatformTokens();
                    if (map != null) {
                        Set<String> set = map.keySet();
                        for (String key : set) {
                            // Matching is by substring, and platform is replaced by the matched
                            // key, so later keys must contain the full matched key; when several
                            // keys match, the last one visited supplies the tokens.
                            if (key.contains(platform)) {
                                platform = key;
                                PlatformToken authToken = map.get(key);
                                if (authToken != null) {
                                    String access_token = authToken.accessToken;
                                    String openid = authToken.openId;
                                    login.setOpenId(openid);
                                    login.setAccessToken(access_token);
                                }
                            }
                        }
                    }
                }
            }
            // Type and platform are set even when authResponse is null, giving a record with only
            // time, type and platform.
            login.setLoginType(loginType);
            login.setPlatform(platform);
            entity = login.build();
        }
        loginType = null;
        platform = null;
        return entity;
    }

    /**
     * Returns without calling the callback when saving is disabled or the login type is 7; a null
     * login still runs the task and reports -6.
     */
    public static void saveLogin(final LoginInfo login, final SaveCallback callback) {
        boolean isSaveLogin = LoginConfig.getInstance().isSaveLoginInfo();
        if (!isSaveLogin) {
            return;
        }
        if (login != null && login.getLoginType() == 7) { // 过滤一键登录类型
            return;
        }
        new CacheTask<CacheResult>() {
            @Override
            protected CacheResult doInBackground() {
                // login 为 null 返回错误码
                if (login == null) {
                    return new CacheResult(-6, "登录数据为空");
                }
                // one_key 区分关键key重新赋值
                if (login.getLoginType() == 1) {
                    // Type 1 records get a fixed key, so the query below finds the same row each
                    // time instead of adding new ones.
                    login.setKey("one_key");
                } else if (login.getLoginType() == 7) {
                    login.setKey("latest_one_key");
                }
                final CacheDbHelper cache = CacheDbHelper.getInstance();
                final CacheResult result = new CacheResult(0, null);
                // Fields are copied into finals so the anonymous DbTask can read them.
                final int type = login.getLoginType();
                final String key = login.getKey();
                final long time = login.getTime();
                cache.execute(new DbTask() {
                    @Override
                    public void run() {
                        // Trims any overflow first: with a cap of 30 and 33 rows, three oldest
                        // rows are deleted and count becomes 30.
                        int maxCache = CacheSettings.getMaxCache();
                        int count = cache.getCount();
                        if (count > maxCache) {
                            int different = count - maxCache;
                            for (int i = 0; i < different; i++) {
                                cache.deleteOldest();
                            }
                            count = maxCache;
                        }
                        // A row matching type, key and time is updated in place; otherwise a new
                        // row is inserted.
                        LoginInfo oldLogin = cache.query(type, key, time);
                        if (oldLogin != null) {
                            boolean updateSuccess = cache.update(login);

                            if (!updateSuccess) {
                                result.code = -1;
                                result.message = "数据更新失败或者没有此数据";
                            }
                        } else {
                            // At the cap the oldest row is removed before inserting, keeping the
                            // total at the cap; with a cap of 0, one row still remains after
                            // insert.
                            if (count == maxCache) {
                                cache.deleteOldest();
                                boolean insert = cache.insert(login);
                                if (!insert) {
                                    result.code = -2;
                                    result.message = "数据插入失败";
                                }
                            } else {
                                boolean insert = cache.insert(login);
                                if (!insert) {
                                    result.code = -2;
                                    result.message = "数据插入失败";
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                // The same CacheResult object is handed to the DbTask, which sets its code and
                // message on failure.
                return result;
            }

            @Override
            protected void onPostExecute(CacheResult result) {
                // Without a callback the result is discarded.
                if (callback == null) {
                    return;
                }
                if (result.code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.code, result.message);
                }
            }
        }.execute();
    }

    /**
     * Mutable result carrier: code 0 means success, -1 update failure, -2 insert failure, -6 null
     * login.
     */
    static class CacheResult {
        public int code;
        public String message;

        CacheResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
