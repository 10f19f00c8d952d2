// Stand-in for the account (passport) SDK: the profile manager. Changes the signed-in account's
// name, avatar, description (and extra fields such as school) in PassportStore; an avatar "upload"
// checks the local file and answers a URI for it, nothing is sent anywhere.
package com.bytedance.sdk.account.profile;

import com.bytedance.sdk.account.helper.PassportStore;
import com.bytedance.sdk.account.profile.request.avatar.AvatarUploadCallback;
import com.bytedance.sdk.account.profile.request.avatar.AvatarUploadResponse;
import com.bytedance.sdk.account.profile.request.modify.ModifyUserInfoCallback;
import com.bytedance.sdk.account.profile.request.modify.ModifyUserInfoResponse;
import com.bytedance.sdk.account.profile.request.modify.model.UserProfileInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class ProfileManager {
    private final PassportStore store;

    public ProfileManager(PassportStore store) {
        this.store = store;
    }

    public void modifyUserInfo(Map<String, ?> params, JSONObject extParams, ModifyUserInfoCallback callback) {
        ModifyUserInfoResponse response = new ModifyUserInfoResponse();
        JSONObject account = store.currentAccount();
        int error = account == null ? PassportStore.ERR_NOT_LOGGED_IN
                : (params == null || params.isEmpty()) && (extParams == null || extParams.length() == 0)
                ? PassportStore.ERR_INVALID_ARGS : 0;
        if (error != 0) {
            response.message = PassportStore.messageOf(error);
            response.details = "modifyUserInfo";
            callback.onFailure(response, error);
            return;
        }
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                PassportStore.put(account, e.getKey(), String.valueOf(e.getValue()));
            }
        }
        if (extParams != null) {
            for (Iterator<String> it = extParams.keys(); it.hasNext(); ) {
                String key = it.next();
                PassportStore.put(account, key, extParams.opt(key));
            }
        }
        store.saveAccount(account);
        response.currentInfo = new UserProfileInfo(account.optString("name", null),
                account.optString("avatar", null), account.optString("description", null));
        JSONObject data = new JSONObject();
        PassportStore.put(data, "user_id", account.optLong("userId"));
        PassportStore.put(data, "name", account.opt("name"));
        PassportStore.put(data, "avatar_url", account.opt("avatar"));
        PassportStore.put(data, "school", account.opt("school"));
        response.data = data;
        callback.onSuccess(response);
    }

    public void uploadAvatar(String path, AvatarUploadCallback callback) {
        AvatarUploadResponse response = new AvatarUploadResponse();
        int error = store.currentAccount() == null ? PassportStore.ERR_NOT_LOGGED_IN
                : path == null || !new File(path).isFile() ? PassportStore.ERR_INVALID_ARGS : 0;
        if (error != 0) {
            response.message = PassportStore.messageOf(error);
            response.details = path;
            callback.onFailure(response, error);
            return;
        }
        response.webUri = "avatar/" + store.getUserId() + "/" + new File(path).getName();
        callback.onSuccess(response);
    }
}
