/*
 * Connects Flutter to the account SDK through one method channel and one event channel that share
 * a single plugin instance. registerWith builds the instance, which stores the registrar in a
 * static field; every session lookup later gets its context from there, so registration must
 * happen before any call arrives. onMethodCall routes each call by name to a local method or to
 * the email or phone handler, and SDK callbacks answer the Flutter Result later. Session changes
 * go out on the event channel once Flutter listens: onListen sends a snapshot of type 0, and
 * sessionListener sends type 1 updates.
 */
package com.bytedance.account;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.Status;
import com.bytedance.sdk.account.api.StatusListener;
import com.bytedance.sdk.account.api.callback.UserInfoCallback;
import com.bytedance.sdk.account.api.response.LoginResponse;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.api.response.ResponseCallback;
import com.bytedance.sdk.account.api.result.UserInfoResult;
import com.bytedance.sdk.account.helper.AccountSdkHelper;
import com.bytedance.sdk.account.profile.ProfileManager;
import com.bytedance.sdk.account.profile.request.modify.ModifyUserInfoCallback;
import com.bytedance.sdk.account.profile.request.modify.ModifyUserInfoResponse;
import com.bytedance.sdk.account.profile.request.modify.model.AuditInfo;
import com.bytedance.sdk.account.profile.request.modify.model.UserProfileInfo;
import com.bytedance.sdk.account.profile.request.avatar.AvatarUploadCallback;
import com.bytedance.sdk.account.profile.request.avatar.AvatarUploadResponse;
import com.bytedance.sdk.account.request.response.ResponseP;
import com.bytedance.sdk.account.request.base.RequestBaseP;

import bd.account.user.model.UserEntity;
import bd.account.user.model.connect.PlatformConnect;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountPlugin implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    /**
     * Log tag used when building a user profile reply fails.
     */
    private String tag = "BDAccountPlugin";

    /**
     * Set by each constructor call and read whenever the code needs a context, including from the
     * session listener.
     */
    static PluginRegistry.Registrar registrar;

    private AccountApi accountService;

    private PhoneAccountHandler phoneHandler;
    private EmailAccountHandler emailHandler;
    /**
     * Null until onListen runs and again after onCancel; sessionListener sends nothing while it is
     * null.
     */
    private EventChannel.EventSink eventSink;
    private ProfileManager profileManager;

    private AccountPlugin(AccountApi accountService, PluginRegistry.Registrar registrar) {
        AccountPlugin.registrar = registrar;
        this.accountService = accountService;
        profileManager = AccountSdkHelper.getProfileManager(registrar.context());

        this.emailHandler = new EmailAccountHandler(this.accountService, this);
        this.phoneHandler = new PhoneAccountHandler(this.accountService, this);

        AccountSdkHelper.getSessionService(registrar.context()).addStatusListener(this.sessionListener);

    }

    /**
     * Returns the session service's status value to Flutter unchanged.
     */
    private void getLoginStatus(MethodCall call, MethodChannel.Result result) {
        result.success(AccountSdkHelper.getSessionService(registrar.context()).getStatus());
    }

    // Maps a status code to the reason reported to Flutter: 1 -> 8, 2 -> 9, otherwise 0.
    private int toStatusReason(Status status) {
        int reason = 0;
        switch (status.code) {
            case 1:
                reason = 8;
                break;
            case 2:
                reason = 9;
                break;
        }

        return reason;
    }

    /**
     * Serves the getSessionKey channel call and returns the session key as it is currently stored.
     */
    private void getSessionKey2(MethodCall call, MethodChannel.Result result) {
        String sesionKey = AccountSdkHelper.getSessionService(registrar.context()).getSessionKey();
        result.success(sesionKey);
    }

    /**
     * Failure and success both go to replyUserProfile, so the reply depends only on whether the
     * result holds a UserEntity; errorCode is not passed on.
     */
    private void getUserProfile(MethodCall call, final MethodChannel.Result result) {
        String userinfoScene = (String) call.argument("userinfoScene");
        accountService.fetchUserInfo(userinfoScene, new UserInfoCallback() {
            @Override
            public void onFailure(UserInfoResult userInfoResult, int errorCode) {
                AccountPlugin.this.replyUserProfile(userInfoResult, result);
            }

            @Override
            public void onSuccess(UserInfoResult userInfoResult) {
                AccountPlugin.this.replyUserProfile(userInfoResult, result);
            }
        });
    }

    /**
     * Requests user_logout with no extra parameters; a successful response is answered with
     * session data through ResponseUtils.replyWithSession, any other response through
     * replyResponse.
     */
    private void logout(MethodCall call, final MethodChannel.Result result) {
        accountService.fetchAccountInfo("user_logout", null, new ResponseCallback<LoginResponse>() {
            @Override
            public void onResponse(LoginResponse loginResponse) {
                if (loginResponse.success) {
                    ResponseUtils.replyWithSession(result, loginResponse);
                } else {
                    ResponseUtils.replyResponse(result, loginResponse);
                }
            }
        });
    }

    /**
     * Sends only the fields that are non-null and non-empty. For example, name "A", avatar "" and
     * a null description give {name: A}; if all three are empty, an empty map is still sent.
     */
    private void modifyUserInfo(MethodCall call, final MethodChannel.Result result) {
        String userinfoName = (String) call.argument("userinfoName");
        String userinfoAvatar = (String) call.argument("userinfoAvatar");
        String userinfoDesc = (String) call.argument("userinfoDesc");

        Map<String, String> params = new HashMap<>();
        if (userinfoName != null && !userinfoName.isEmpty()) {
            params.put("name", userinfoName);
        }

        if (userinfoAvatar != null && !userinfoAvatar.isEmpty()) {
            params.put("avatar", userinfoAvatar);
        }
        if (userinfoDesc != null && !userinfoDesc.isEmpty()) {
            params.put("description", userinfoDesc);
        }
        profileManager.modifyUserInfo(params, null, new ModifyUserInfoCallback() {
            @Override
            public void onFailure(ModifyUserInfoResponse apiResponse, int errorCode) {
                // The SDK error code is sent as a string error code, with the response message and
                // details.
                result.error(String.valueOf(errorCode), apiResponse.message, apiResponse.details);
            }

            @Override
            public void onSuccess(ModifyUserInfoResponse apiResponse) {
                // A key is added only when the SDK returned that part. The JSON data goes over as
                // a string, so Dart must decode it itself.
                HashMap<String, Object> returnedUserInfo = new HashMap<>();
                UserProfileInfo currentInfo = apiResponse.currentInfo;
                if (currentInfo != null) {
                    Map<String, String> map = buildUserInfo(currentInfo);
                    returnedUserInfo.put("currentInfo", map);
                }

                AuditInfo pgcAuditInfo = apiResponse.pgcAuditInfo;
                if (pgcAuditInfo != null) {
                    Map<String, Object> map = buildAuditInfo(pgcAuditInfo);
                    returnedUserInfo.put("pgcAuditInfo", map);
                }

                AuditInfo verifiedAuditInfo = apiResponse.verifiedAuditInfo;
                if (verifiedAuditInfo != null) {
                    Map<String, Object> map = buildAuditInfo(verifiedAuditInfo);
                    returnedUserInfo.put("verifiedAuditInfo", map);
                }

                JSONObject data = apiResponse.data;
                if (data != null) {
                    returnedUserInfo.put("data", data.toString());
                }
                result.success(returnedUserInfo);
            }
        });
    }

    /**
     * Gives lastUpdateTime and isAuditing, plus the pending profile under auditInfo when present,
     * in the same three-key form that buildUserInfo produces.
     */
    private Map buildAuditInfo(AuditInfo auditInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("lastUpdateTime", auditInfo.getLastUpdateTime());
        map.put("isAuditing", auditInfo.isAuditing());

        UserProfileInfo extra = auditInfo.getAuditInfo();
        if (extra != null) {
            map.put("auditInfo", buildUserInfo(extra));
        }

        return map;

    }

    /**
     * Always puts the keys name, avatarUrl and description, even when their values are null.
     */
    private Map buildUserInfo(UserProfileInfo userProfileInfo) {
        HashMap<String, Object> currentInfoMap = new HashMap<>();
        currentInfoMap.put("name", userProfileInfo.getName());
        currentInfoMap.put("avatarUrl", userProfileInfo.getAvatarUrl());
        currentInfoMap.put("description", userProfileInfo.getDescription());
        return currentInfoMap;
    }

    /**
     * Answers error -2 when the result holds no UserEntity. Any throwable raised while building
     * the map becomes error -1, with its message used as both message and details. The session key
     * and user ID come from the session service, not from the fetched result.
     */
    private void replyUserProfile(UserInfoResult userInfoResult, final MethodChannel.Result result) {
        if (userInfoResult.getUserInfo() instanceof UserEntity) {
            UserEntity userInfo = (UserEntity) userInfoResult.getUserInfo();
            Map map = new HashMap();

            try {
                String sesionKey = AccountSdkHelper.getSessionService(registrar.context()).getSessionKey();
                map.put("sessionKey", sesionKey);
                map.put("userID", AccountSdkHelper.getSessionService(registrar.context()).getUserId());

                map.put("avatarURL", userInfo.avatarUrl);
                map.put("gender", userInfo.gender);
                map.put("mobile", userInfo.mobile);
                map.put("name", userInfo.name);
                map.put("screenName", userInfo.screenName);

                map.put("newUser", userInfo.newUser);
                map.put("description", userInfo.description);


                // Adds connects only when there is at least one entry; the map keys are ignored
                // and only the PlatformConnect values are read.
                if (userInfo.getConnects() != null && userInfo.getConnects().size() > 0) {
                    List connectsDicList = new ArrayList();

                    for (Map.Entry<String, PlatformConnect> entry : userInfo.getConnects().entrySet()) {
                        PlatformConnect platformConnect = entry.getValue();
                        Map<String, Object> dic = new HashMap<>();
                        dic.put("platform", platformConnect.platform);
                        dic.put("profileImageURL", platformConnect.profileImageUrl);
                        // An empty platform screen name falls back to the platform name; for
                        // example, platform "google" with an empty screen name reports "google".
                        String screenName = TextUtils.isEmpty(platformConnect.platformScreenName) ? platformConnect.platform : platformConnect.platformScreenName;
                        dic.put("platformScreenName", screenName);
                        // Each entry carries the account's own userId, not the platform one, which
                        // goes under platformUID.
                        dic.put("userID", userInfo.userId);
                        dic.put("platformUID", platformConnect.platformUid);
                        connectsDicList.add(dic);
                    }

                    map.put("connects", connectsDicList);

                }

                result.success(map);
            } catch (Throwable e) {
                Log.e(tag, "getUserProfile Error", e);
                result.error("-1", e.getMessage(), e.getMessage());
            }
        } else {
            result.error("-2", "result is not a instance of BDAccountUserEntity", "");
        }
    }

    private void refreshCaptcha(MethodCall call, final MethodChannel.Result result) {
        final Integer codeType = (Integer) call.argument("codeType");

        final RequestBaseP request = new RequestBaseP() {
            @Override
            public void onSuccess(ModelResponse<ResponseP> apiResponse) {
                // The captcha image arrives as Base64 and is decoded with NO_PADDING. The bytes
                // are sent as a byte array, which the Flutter standard codec delivers to Dart as a
                // Uint8List.
                HashMap map = new HashMap() {
                    {
                        put("success", true);
                        ResponseP captchaResponse = apiResponse.payload;
                        byte[] captchaImageData = Base64.decode(captchaResponse.captchaImage, Base64.NO_PADDING);
                        put("captchaImageData", captchaImageData);
                    }
                };

                result.success(map);
            }

            @Override
            public void onFailure(ModelResponse<ResponseP> apiResponse, int errorCode) {
                // On failure, ResponseUtils builds the reply from the SDK response.
                ResponseUtils.replyResponse(result, apiResponse);
            }

        };
        accountService.sendLegacyRequest(codeType, request);
    }

    /**
     * These channel names must match the Dart side. One instance handles both method calls and the
     * event stream.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        AccountApi accountF = AccountSdkHelper.getAccountApi(registrar.context());
        MethodChannel channel = new MethodChannel(registrar.messenger(), "plugins.bytedance.io/account_method");
        EventChannel eventChannel = new EventChannel(registrar.messenger(), "plugins.bytedance.io/account_event");

        final AccountPlugin instance = new AccountPlugin(accountF, registrar);
        eventChannel.setStreamHandler(instance);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Which handler method runs is decided only by this mapping, and several channel names
        // differ from the handler method they call; for example, checkEmailAvailable calls
        // sendEmailCode. Renaming either side changes which SDK request is sent.
        switch (call.method) {
            case "getLoginStatus":
                this.getLoginStatus(call, result);
                break;
            case "getSessionKey":
                this.getSessionKey2(call, result);
                break;
            case "getUserProfile":
                this.getUserProfile(call, result);
                break;
            case "logout":
                this.logout(call, result);
                break;
            // These two logins answer notImplemented, just like unknown names.
            case "loginByFB":
                result.notImplemented();
                break;
            case "loginByGoogle":
                result.notImplemented();
                break;

            /** REGION: Email */
            case "loginWithEmail":
                this.emailHandler.loginByEmailPassword(call, result);
                break;
            case "registerWithEmail":
                this.emailHandler.registerByEmailPassword(call, result);
                break;

            case "emailCheckCode":
                this.emailHandler.verifyEmailCode(call, result);
                break;
            case "checkEmailAvailable":
                this.emailHandler.sendEmailCode(call, result);
                break;
            case "emailSendCode":
                this.emailHandler.registerByEmailWithCaptcha(call, result);
                break;
            case "emailRegisterVerify":
                this.emailHandler.registerByEmail(call, result);
                break;
            case "emailRegisterVerifyLogin":
                this.emailHandler.resetPasswordByEmail(call, result);
                break;
            case "emailTicketResetPassword":
                this.emailHandler.setPasswordByTicket(call, result);
                break;

            case "bindEmail":
                this.emailHandler.loginByEmailCode(call, result);
                break;

            /** REGION: Phone */
            case "loginWithPhoneAndSMSCode":
                this.phoneHandler.phoneSmsCodeLogin(call, result);
                break;
            case "loginWithPhoneAndPassword":
                this.phoneHandler.phonePasswordLogin(call, result);
                break;
            case "sendSMSCode":
                this.phoneHandler.bindPhone(call, result);
                break;
            case "validateSMSCode":
                this.phoneHandler.sendPhoneSmsCode(call, result);
                break;
            case "bindPhoneWithPhone":
                this.phoneHandler.verifyPhoneSms(call, result);
                break;
            case "changePhoneNumber":
                this.phoneHandler.phoneSmsLogin(call, result);
                break;
            case "bindLogin":
                this.phoneHandler.registerByPhoneSms(call, result);
                break;

            /** REGION: Captcha */
            case "refreshCaptcha":
                this.refreshCaptcha(call, result);
                break;

            case "uploadAvatar":
                this.uploadAvatar(call, result);
                break;
            case "modifyUserInfo":
                this.modifyUserInfo(call, result);
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Hands the avatar argument to the profile manager as is; a successful reply holds only
     * webUri.
     */
    private void uploadAvatar(MethodCall call, final MethodChannel.Result result) {
        String userinfoAvatar = (String) call.argument("userinfoAvatar");
        profileManager.uploadAvatar(userinfoAvatar, new AvatarUploadCallback() {
            @Override
            public void onFailure(AvatarUploadResponse apiResponse, int errorCode) {
                result.error(String.valueOf(errorCode), apiResponse.message, apiResponse.details);
            }

            @Override
            public void onSuccess(AvatarUploadResponse response) {
                Map<String, Object> returnedValues = new HashMap<>();
                returnedValues.put("webUri", response.webUri);
                result.success(returnedValues);
            }
        });
    }

    /**
     * Forwards only status codes 0, 1 and 2, and only while a sink is attached. Status, session
     * key and user ID are read again from the session service when the event fires. statusReason
     * comes from toStatusReason, so code 1 reports 8.
     */
    private final StatusListener sessionListener = new StatusListener() {
        @Override
        public void onStatus(final Status status) {
            int code = status.code;
            if ((code == 0 || code == 1 || code == 2) && AccountPlugin.this.eventSink != null) {
                HashMap map = new HashMap() {
                    {
                        put("type", 1);
                        put("status", AccountSdkHelper.getSessionService(registrar.context()).getStatus());
                        put("sessionKey", AccountSdkHelper.getSessionService(registrar.context()).getSessionKey());
                        put("userID", AccountSdkHelper.getSessionService(registrar.context()).getUserId());
                        put("statusReason", AccountPlugin.this.toStatusReason(status));
                    }
                };

                AccountPlugin.this.eventSink.success(map);
            }
        }
    };

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.eventSink = events;
        if (events != null) {
            HashMap map = new HashMap() {
                {
                    put("type", 0);
                    put("status", AccountSdkHelper.getSessionService(registrar.context()).getStatus());
                    put("sessionKey", AccountSdkHelper.getSessionService(registrar.context()).getSessionKey());
                    put("userID", AccountSdkHelper.getSessionService(registrar.context()).getUserId());
                }
            };

            events.success(map);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        this.eventSink = null;
    }


}
