/*
 * Declares the account operations a client can request: login by mobile, email or ticket, binding
 * and unbinding, captcha, password and email-code flows, and profile or user-info fetches. Each
 * call takes its inputs plus a callback and returns any outcome only through that callback, so
 * callers supply everything up front. Many calls carry a session_key string. Several also accept a
 * raw Map of extra parameters whose keys and values the types do not check.
 */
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
import com.bytedance.sdk.account.request.base.RequestBaseB;
import com.bytedance.sdk.account.request.base.RequestBaseG;
import com.bytedance.sdk.account.request.base.RequestBaseP;
import com.bytedance.sdk.account.request.base.RequestBaseI;
import com.bytedance.sdk.account.request.base.RequestBaseH;
import com.bytedance.sdk.account.request.base.RequestBaseN;
import com.bytedance.sdk.account.request.base.RequestBaseQ;
import com.bytedance.sdk.account.request.base.SimpleRequestBase;
import com.bytedance.sdk.account.request.base.RequestBaseA;
import com.bytedance.sdk.account.request.base.RequestBaseD;
import com.bytedance.sdk.account.request.base.RequestBaseF;
import com.bytedance.sdk.account.request.base.RequestBaseC;
import com.bytedance.sdk.account.request.base.RequestBaseR;
import com.bytedance.sdk.account.request.base.RequestBaseE;
import com.bytedance.sdk.account.request.base.RequestBaseJ;
import com.bytedance.sdk.account.request.base.RequestBaseO;

import java.util.Map;

/**
 * Every method returns void, so results arrive only through the callback argument. Callback types
 * come from two packages, api.callback and request.base. Check which one each method
 * expects before swapping callbacks.
 */
public interface AccountApi {
    /**
     * Takes the most inputs of the login calls: an int type, a session key, an extra map and
     * coupon_code on top of mobile, code and ticket.
     */
    void loginByMobile(String mobile, String code, String ticket,
                       int type, String session_key,
                       Map extraParams, String coupon_code, RequestBaseI callback);

    void loginByEmail(String eMail, String code, String ticket,
                      String session_key, RequestBaseG callback);

    /**
     * Takes the same three strings as verifyEmailCode and registerEmail, so only the callback type
     * tells these calls apart at compile time.
     */
    void loginWithTicket(String eMail, String code, String ticket,
            RequestBaseF callback);

    /**
     * Reports through SmsCallback from api.callback, so the handler receives an SmsResult rather
     * than a request.base type.
     */
    void bindAccount(String accountTag, String code, Map extraParams, String session_key,
                     SmsCallback callback);

    void unbindAccount(String accountTag, String code, String session_key,
                       String ticket, RequestBaseC callback);

    /**
     * BindCallback delivers a BindResult.
     */
    void queryBindStatus(String accountType, String session_key,
                         BindCallback callback);

    /**
     * Needs only the session key, and UnbindCallback delivers an UnbindResult.
     */
    void unbindMobile(String session_key, UnbindCallback callback);

    /**
     * Uses LoginCallback and a LoginResult, while the other login calls use request.base
     * callbacks.
     */
    void oneKeyLogin(String mobile, String code, String ticket,
                     LoginCallback callback);

    void logoutDevice(String ticket, String session_key,
                      EmailCallback callback);

    void bindEmail(String code, String accountTag, String extra,
                   String session_key, RequestBaseB callback);

    /**
     * fetchCaptchaStatus and refreshCaptcha share one parameter list and the RequestBaseH callback
     * type, so a single handler class can serve both.
     */
    void fetchCaptchaStatus(String phone, String code_format, int type,
            Map extraParams, String session_key, RequestBaseH callback);

    void refreshCaptcha(String phone, String code_format,
            int type, Map extraParams, String session_key, RequestBaseH callback);

    /**
     * Marked deprecated, so callers get a compiler warning. It takes only an int type and a
     * callback.
     */
    @Deprecated
    void sendLegacyRequest(int type, RequestBaseP callback);

    void resetPassword(String accountTag, String code, String session_key,
            String extra, RequestBaseQ callback);

    /**
     * Reports through SimpleRequestBase, the same callback type as sendVerificationCode.
     */
    void sendEmailCode(String email, int type, boolean password,
            SimpleRequestBase callback);

    void setPassword(String accountTag, String code,
            String session_key, String extra, RequestBaseA callback);

    /**
     * CaptchaCallback is typed to UserResponse, so the handler receives fields such as phone,
     * nickname and email.
     */
    void checkLoginDevice(String session_key, CaptchaCallback callback);

    /**
     * The parameter types differ from sendEmailCode: code is an int, session_key is a boolean, and
     * a captcha_ticket string follows type.
     */
    void sendVerificationCode(String eMail, int code, boolean session_key,
            int type, String captcha_ticket, SimpleRequestBase callback);

    /**
     * ChangeCallback delivers a ChangeResult.
     */
    void bindSocialAccount(String accountTag, String code,
            int type, Map extraParams, String session_key, ChangeCallback callback);

    /**
     * Takes no session key, unlike the other bind calls.
     */
    void switchAccountBind(String code, String accountTag, String extra, RequestBaseD callback);

    void verifyMobileCode( String accountTag, String code,
                           String session_key, RequestBaseO callback);

    void verifyEmailCode(String eMail, String code, String ticket,
                         RequestBaseJ callback);

    void registerEmail(String eMail, String code, String ticket,
                       RequestBaseN callback);

    /**
     * The only call using ResponseCallback. The LoginResponse goes through handle(), which skips
     * onResponse when isHandled() is true.
     */
    void fetchAccountInfo(String session_key, Map extraParams, ResponseCallback<LoginResponse> callback);

    void fetchUserInfo(String session_key, UserInfoCallback callback);

    void fetchUserList(String session_key, Map extraParams, String extra, RequestBaseE callback);

    /**
     * birthday and token are passed as ints, so values outside the 32-bit range cannot be sent.
     */
    void updateProfile(String screen_name, String session_key, int birthday,
                       int gender, String avatar_url, int type, int token, RequestBaseR callback);
}
