package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.callback.BindCallback;
import com.bytedance.sdk.account.api.callback.CaptchaCallback;
import com.bytedance.sdk.account.api.callback.ChangeCallback;
import com.bytedance.sdk.account.api.callback.EmailCallback;
import com.bytedance.sdk.account.api.callback.LoginCallback;
import com.bytedance.sdk.account.api.callback.SmsCallback;
import com.bytedance.sdk.account.api.callback.UnbindCallback;
import com.bytedance.sdk.account.api.callback.UserInfoCallback;
import com.bytedance.sdk.account.api.response.LoginResponse;
import com.bytedance.sdk.account.api.response.ResponseCallback;
import com.bytedance.sdk.account.passport.request.callback.BindEmailCallback;
import com.bytedance.sdk.account.passport.request.callback.EmailLoginCallback;
import com.bytedance.sdk.account.passport.request.callback.LegacyRequestCallback;
import com.bytedance.sdk.account.passport.request.callback.MobileLoginCallback;
import com.bytedance.sdk.account.passport.request.callback.RefreshCaptchaCallback;
import com.bytedance.sdk.account.passport.request.callback.RegisterEmailCallback;
import com.bytedance.sdk.account.passport.request.callback.ResetPasswordCallback;
import com.bytedance.sdk.account.passport.request.callback.SendCodeCallback;
import com.bytedance.sdk.account.passport.request.callback.SetPasswordCallback;
import com.bytedance.sdk.account.passport.request.callback.SwitchBindCallback;
import com.bytedance.sdk.account.passport.request.callback.TicketLoginCallback;
import com.bytedance.sdk.account.passport.request.callback.UnbindAccountCallback;
import com.bytedance.sdk.account.passport.request.callback.UpdateProfileCallback;
import com.bytedance.sdk.account.passport.request.callback.UserListCallback;
import com.bytedance.sdk.account.passport.request.callback.VerifyEmailCodeCallback;
import com.bytedance.sdk.account.passport.request.callback.VerifyMobileCodeCallback;

import java.util.Map;

/**
 * Every method returns void, so results arrive only through the callback argument. Callback types
 * come from two packages, api.callback and passport.request.callback. Check which one each method
 * expects before swapping callbacks.
 */
public interface AccountApi {
    /**
     * extraParams is a raw Map here and in the other methods that take it, so key and value types
     * are not checked at compile time.
     */
    void loginByMobile(String mobile, String code, String ticket,
                       int type, String session_key,
                       Map extraParams, String coupon_code, MobileLoginCallback callback);

    void loginByEmail(String eMail, String code, String ticket,
                      String session_key, EmailLoginCallback callback);

    void loginWithTicket(String eMail, String code, String ticket,
            TicketLoginCallback callback);

    void bindAccount(String accountTag, String code, Map extraParams, String session_key,
                     SmsCallback callback);

    void unbindAccount(String accountTag, String code, String session_key,
                       String ticket, UnbindAccountCallback callback);

    void queryBindStatus(String accountType, String session_key,
                         BindCallback callback);

    void unbindMobile(String session_key, UnbindCallback callback);

    void oneKeyLogin(String mobile, String code, String ticket,
                     LoginCallback callback);

    void logoutDevice(String ticket, String session_key,
                      EmailCallback callback);

    void bindEmail(String code, String accountTag, String extra,
                   String session_key, BindEmailCallback callback);

    /**
     * fetchCaptchaStatus and refreshCaptcha have identical parameter lists and callback type; only
     * the method name tells them apart.
     */
    void fetchCaptchaStatus(String phone, String code_format, int type,
            Map extraParams, String session_key, RefreshCaptchaCallback callback);

    void refreshCaptcha(String phone, String code_format,
            int type, Map extraParams, String session_key, RefreshCaptchaCallback callback);

    /**
     * Deprecated. It takes only a type number and a callback.
     */
    @Deprecated
    void sendLegacyRequest(int type, LegacyRequestCallback callback);

    void resetPassword(String accountTag, String code, String session_key,
            String extra, ResetPasswordCallback callback);

    void sendEmailCode(String email, int type, boolean password,
            SendCodeCallback callback);

    void setPassword(String accountTag, String code,
            String session_key, String extra, SetPasswordCallback callback);

    void checkLoginDevice(String session_key, CaptchaCallback callback);

    /**
     * Here code is an int and session_key a boolean. Callers must match arguments by position and
     * type, not by name.
     */
    void sendVerificationCode(String eMail, int code, boolean session_key,
            int type, String captcha_ticket, SendCodeCallback callback);

    void bindSocialAccount(String accountTag, String code,
            int type, Map extraParams, String session_key, ChangeCallback callback);

    void switchAccountBind(String code, String accountTag, String extra, SwitchBindCallback callback);

    void verifyMobileCode( String accountTag, String code,
                           String session_key, VerifyMobileCodeCallback callback);

    void verifyEmailCode(String eMail, String code, String ticket,
                         VerifyEmailCodeCallback callback);

    void registerEmail(String eMail, String code, String ticket,
                       RegisterEmailCallback callback);

    /**
     * This one uses ResponseCallback<LoginResponse>. Its handle() calls onResponse only while
     * isHandled() is false.
     */
    void fetchAccountInfo(String session_key, Map extraParams, ResponseCallback<LoginResponse> callback);

    void fetchUserInfo(String session_key, UserInfoCallback callback);

    void fetchUserList(String session_key, Map extraParams, String extra, UserListCallback callback);

    /**
     * birthday, gender, type and token are ints. screen_name and avatar_url are the only text
     * fields besides session_key.
     */
    void updateProfile(String screen_name, String session_key, int birthday,
                       int gender, String avatar_url, int type, int token, UpdateProfileCallback callback);
}
