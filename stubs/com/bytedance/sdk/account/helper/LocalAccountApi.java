// Stand-in for the account (passport) SDK: the account API, answered from PassportStore instead of
// a passport server. Each method does the job its callers use it for (the comment names the Flutter
// method); codes, passwords, tickets, keys and QR tokens are checked against what the store issued
// or holds, and every failure is answered with an error code from PassportStore. Replies come
// synchronously on the calling thread.
package com.bytedance.sdk.account.helper;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.call.ApiCallback;
import com.bytedance.sdk.account.api.callback.BindCallback;
import com.bytedance.sdk.account.api.callback.CaptchaCallback;
import com.bytedance.sdk.account.api.callback.ChangeCallback;
import com.bytedance.sdk.account.api.callback.EmailCallback;
import com.bytedance.sdk.account.api.callback.LoginCallback;
import com.bytedance.sdk.account.api.callback.SmsCallback;
import com.bytedance.sdk.account.api.callback.UnbindCallback;
import com.bytedance.sdk.account.api.callback.UserInfoCallback;
import com.bytedance.sdk.account.api.response.BaseResponse;
import com.bytedance.sdk.account.api.response.LoginResponse;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.api.response.ResponseCallback;
import com.bytedance.sdk.account.api.response.TokenResponse;
import com.bytedance.sdk.account.api.response.UserResponse;
import com.bytedance.sdk.account.api.result.BindResult;
import com.bytedance.sdk.account.api.result.ChangeResult;
import com.bytedance.sdk.account.api.result.EmailResult;
import com.bytedance.sdk.account.api.result.LoginResult;
import com.bytedance.sdk.account.api.result.SmsCodeKeyResult;
import com.bytedance.sdk.account.api.result.SmsResult;
import com.bytedance.sdk.account.api.result.UnbindResult;
import com.bytedance.sdk.account.api.result.UserInfoResult;
import com.bytedance.sdk.account.data.extra.ResponsePayload;
import com.bytedance.sdk.account.model.UserInfo;
import com.bytedance.sdk.account.request.base.*;
import com.bytedance.sdk.account.request.response.*;

import org.json.JSONObject;

import java.util.Map;

import bd.account.user.model.UserEntity;

import static com.bytedance.sdk.account.helper.PassportStore.*;

class LocalAccountApi implements AccountApi {
    private final PassportStore store;

    LocalAccountApi(PassportStore store) {
        this.store = store;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private <P extends ResponsePayload> void model(ApiCallback<ModelResponse<P>> cb, int type, P payload, int error) {
        payload.errorCode = error;
        payload.errorMessage = payload.message = messageOf(error);
        cb.onResponse(new ModelResponse<>(error == 0, type, payload));
    }

    /** On success starts a session for the account and puts its user info into the payload. */
    private <P extends LoginPayload> void login(ApiCallback<ModelResponse<P>> cb, int type, P payload, JSONObject account, int error) {
        if (error == 0) {
            store.login(account);
            payload.userInfo = userInfo(account);
        }
        model(cb, type, payload, error);
    }

    private <R extends BaseResponse> void result(ApiCallback<R> cb, R response) {
        response.errorMessage = response.message = messageOf(response.errorCode);
        cb.onResponse(response);
    }

    private UserInfo userInfo(JSONObject account) {
        UserInfo info = new UserInfo();
        info.userId = account.optLong("userId");
        // The country code is fixed, and the sec id is built from the user id. The real SDK fills
        // its user info from the passport server's reply.
        info.countryCode = "86";
        info.isNewUser = account.optBoolean("newUser");
        info.sessionKey = store.getSessionKey();
        info.mobile = account.optString("mobile", null);
        info.email = account.optString("email", null);
        info.secUserId = "sec_" + info.userId;
        info.hasPassword = account.has("password");
        return info;
    }

    private static String password(JSONObject account) {
        return account.optString("password", null);
    }

    /** emailSendCode: sends a code to the e-mail address. */
    @Override
    public void loginByMobile(String mobile, String code, String ticket, int type, String session_key, Map extraParams,
                              String coupon_code, RequestBaseI callback) {
        // Only the mobile is checked here. The code, ticket, session key, extra params and coupon
        // code are ignored.
        ResponseI payload = new ResponseI();
        int error = empty(mobile) ? ERR_INVALID_ARGS : 0;
        if (error == 0) {
            store.issueCode(mobile, type);
        }
        model(callback, 1, payload, error);
    }

    /** registerWithEmail: e-mail, password, e-mail code. */
    @Override
    public void loginByEmail(String eMail, String code, String ticket, String session_key, RequestBaseG callback) {
        int error = empty(eMail) || empty(code) ? ERR_INVALID_ARGS
                : store.findAccount("email", eMail) != null ? ERR_ACCOUNT_EXISTS
                : !store.useCode(eMail, ticket) ? ERR_WRONG_CODE : 0;
        login(callback, 2, new ResponseG(), error == 0 ? store.createAccount("email", eMail, code) : null, error);
    }

    /** loginWithEmail: e-mail and password. */
    @Override
    public void loginWithTicket(String eMail, String code, String ticket, RequestBaseF callback) {
        JSONObject account = store.findAccount("email", eMail);
        int error = account == null ? ERR_NO_ACCOUNT : code == null || !code.equals(password(account)) ? ERR_WRONG_PASSWORD : 0;
        login(callback, 3, new ResponseF(), account, error);
    }

    /** emailTicketResetPassword: new password, ticket from emailCheckCode. */
    @Override
    public void bindAccount(String accountTag, String code, Map extraParams, String session_key, SmsCallback callback) {
        SmsResult r = new SmsResult(false, 4);
        String target = empty(accountTag) ? null : store.useTicket(code);
        JSONObject account = target == null ? null : store.findAccount(target.contains("@") ? "email" : "mobile", target);
        r.errorCode = empty(accountTag) ? ERR_INVALID_ARGS : target == null ? ERR_BAD_TICKET : account == null ? ERR_NO_ACCOUNT : 0;
        if (r.errorCode == 0) {
            put(account, "password", accountTag);
            store.saveAccount(account);
            r.success = true;
        }
        result(callback, r);
    }

    /** changePhoneNumber: new phone, its code, captcha, ticket from validateSMSCode. */
    @Override
    public void unbindAccount(String accountTag, String code, String session_key, String ticket, RequestBaseC callback) {
        JSONObject account = store.currentAccount();
        int error = account == null ? ERR_NOT_LOGGED_IN : empty(accountTag) ? ERR_INVALID_ARGS
                : store.findAccount("mobile", accountTag) != null ? ERR_ACCOUNT_EXISTS
                : store.useTicket(ticket) == null ? ERR_BAD_TICKET
                : !store.useCode(accountTag, code) ? ERR_WRONG_CODE : 0;
        if (error == 0) {
            put(account, "mobile", accountTag);
            store.saveAccount(account);
        }
        model(callback, 5, new ResponseC(), error);
    }

    /** bindEmail: binds an e-mail address to the signed-in account. */
    @Override
    public void queryBindStatus(String accountType, String session_key, BindCallback callback) {
        JSONObject account = store.currentAccount();
        BindResult r = new BindResult(false, 6);
        r.errorCode = account == null ? ERR_NOT_LOGGED_IN : empty(accountType) ? ERR_INVALID_ARGS
                : store.findAccount("email", accountType) != null ? ERR_ACCOUNT_EXISTS
                : !store.useCode(accountType, session_key) ? ERR_WRONG_CODE : 0;
        if (r.errorCode == 0) {
            put(account, "email", accountType);
            store.saveAccount(account);
            r.success = true;
        }
        result(callback, r);
    }

    /** scanQrcode: the signed-in user scans a QR login token. */
    @Override
    public void unbindMobile(String session_key, UnbindCallback callback) {
        UnbindResult r = new UnbindResult(false, 7);
        if (!store.isLoggedIn()) {
            r.errorCode = ERR_NOT_LOGGED_IN;
        } else {
            r.csrfToken = store.scanQrToken(session_key);
            r.errorCode = r.csrfToken == null ? ERR_BAD_QR_TOKEN : 0;
        }
        r.success = r.errorCode == 0;
        result(callback, r);
    }

    /** confirmQrcode: token, decision ("1" confirms), csrf token from scanQrcode. */
    @Override
    public void oneKeyLogin(String mobile, String code, String ticket, LoginCallback callback) {
        LoginResult r = new LoginResult(false, 8);
        r.errorCode = !store.isLoggedIn() ? ERR_NOT_LOGGED_IN : !store.confirmQrToken(mobile, code, ticket) ? ERR_BAD_QR_TOKEN : 0;
        r.success = r.errorCode == 0;
        result(callback, r);
    }

    /** mobileHasSetPassword: phone, "mobile". */
    @Override
    public void logoutDevice(String ticket, String session_key, EmailCallback callback) {
        JSONObject account = store.findAccount("mobile", ticket);
        EmailResult r = new EmailResult(account != null, 9);
        r.errorCode = account == null ? ERR_NO_ACCOUNT : 0;
        r.hasSet = account != null && account.has("password");
        result(callback, r);
    }

    /** bindPhoneWithPhone: binds a phone number (with its code) to the signed-in account. */
    @Override
    public void bindEmail(String code, String accountTag, String extra, String session_key, RequestBaseB callback) {
        JSONObject account = store.currentAccount();
        int error = account == null ? ERR_NOT_LOGGED_IN : empty(code) ? ERR_INVALID_ARGS
                : store.findAccount("mobile", code) != null ? ERR_ACCOUNT_EXISTS
                : !store.useCode(code, accountTag) ? ERR_WRONG_CODE : 0;
        if (error == 0) {
            put(account, "mobile", code);
            store.saveAccount(account);
        }
        model(callback, 10, new ResponseB(), error);
    }

    /** emailRegisterVerify: registers the e-mail address once its code is right, and signs in. */
    @Override
    public void fetchCaptchaStatus(String phone, String code_format, int type, Map extraParams, String session_key,
                                   RequestBaseH callback) {
        int error = empty(phone) ? ERR_INVALID_ARGS : store.findAccount("email", phone) != null ? ERR_ACCOUNT_EXISTS
                : !store.useCode(phone, code_format) ? ERR_WRONG_CODE : 0;
        login(callback, 11, new ResponseH(), error == 0 ? store.createAccount("email", phone, null) : null, error);
    }

    /** emailRegisterVerifyLogin: signs in with an e-mail code, registering the address if new. */
    @Override
    public void refreshCaptcha(String phone, String code_format, int type, Map extraParams, String session_key,
                               RequestBaseH callback) {
        int error = empty(phone) ? ERR_INVALID_ARGS : !store.useCode(phone, code_format) ? ERR_WRONG_CODE : 0;
        JSONObject account = error != 0 ? null : store.findAccount("email", phone);
        if (error == 0 && account == null) {
            account = store.createAccount("email", phone, null);
        }
        login(callback, 12, new ResponseH(), account, error);
    }

    /** refreshCaptcha: a new captcha image. */
    @Override
    public void sendLegacyRequest(int type, RequestBaseP callback) {
        ResponseP payload = new ResponseP();
        // The captcha image is made by the store, and the type argument is ignored. The real SDK
        // fetches the image from its server.
        payload.captchaImage = store.newCaptcha();
        model(callback, 13, payload, 0);
    }

    /** resetPasswordBySmsCode: phone, code, new password; signs in. */
    @Override
    public void resetPassword(String accountTag, String code, String session_key, String extra, RequestBaseQ callback) {
        JSONObject account = store.findAccount("mobile", accountTag);
        int error = empty(session_key) ? ERR_INVALID_ARGS : account == null ? ERR_NO_ACCOUNT
                : !store.useCode(accountTag, code) ? ERR_WRONG_CODE : 0;
        if (error == 0) {
            put(account, "password", session_key);
            store.saveAccount(account);
        }
        login(callback, 14, new ResponseQ(), account, error);
    }

    /** requestValidateSMSCode: code and code type; answers a ticket for the phone it was sent to. */
    @Override
    public void sendEmailCode(String email, int type, boolean password, SimpleRequestBase callback) {
        String target = empty(email) ? null : store.useCodeOfType(email, type);
        TokenResponse r = new TokenResponse(target != null, 15);
        r.errorCode = target == null ? ERR_WRONG_CODE : 0;
        if (target != null) {
            r.setToken(store.issueTicket(target));
        }
        result(callback, r);
    }

    /** bindLogin: phone, code, password, captcha; signs in, registering the phone if new. */
    @Override
    public void setPassword(String accountTag, String code, String session_key, String extra, RequestBaseA callback) {
        int error = empty(accountTag) ? ERR_INVALID_ARGS : !store.useCode(accountTag, code) ? ERR_WRONG_CODE : 0;
        JSONObject account = error != 0 ? null : store.findAccount("mobile", accountTag);
        if (error == 0 && account == null) {
            account = store.createAccount("mobile", accountTag, session_key);
        }
        login(callback, 16, new ResponseA(), account, error);
    }

    /** quickLoginContinue: creates the account a quickLoginOnly left pending under smsCodeKey, and signs in. */
    @Override
    public void checkLoginDevice(String session_key, CaptchaCallback callback) {
        String[] pending = store.useSmsCodeKey(session_key);
        UserResponse r = new UserResponse(pending != null, 17);
        r.errorCode = pending == null ? ERR_BAD_TICKET : 0;
        if (pending != null) {
            JSONObject account = store.findAccount("mobile", pending[0]);
            if (account == null) {
                account = store.createAccount("mobile", pending[0], pending[1]);
            }
            store.login(account);
            r.user = userInfo(account);
            r.phone = pending[0];
        }
        result(callback, r);
    }

    /** validateSMSCode: code, code type, needTicket; answers a ticket when asked for one. */
    @Override
    public void sendVerificationCode(String eMail, int code, boolean session_key, int type, String captcha_ticket,
                                     SimpleRequestBase callback) {
        String target = empty(eMail) ? null : store.useCodeOfType(eMail, code);
        TokenResponse r = new TokenResponse(target != null, 18);
        r.errorCode = target == null ? ERR_WRONG_CODE : 0;
        if (target != null && session_key) {
            r.setToken(store.issueTicket(target));
        }
        result(callback, r);
    }

    /** emailCheckCode: e-mail, code, code type; answers a ticket for emailTicketResetPassword. */
    @Override
    public void bindSocialAccount(String accountTag, String code, int type, Map extraParams, String session_key,
                                  ChangeCallback callback) {
        boolean ok = !empty(accountTag) && store.useCode(accountTag, code);
        ChangeResult r = new ChangeResult(ok, 19);
        r.errorCode = ok ? 0 : ERR_WRONG_CODE;
        r.ticket = ok ? store.issueTicket(accountTag) : null;
        result(callback, r);
    }

    /** modifyPasswordWithNewPassword: code sent to the signed-in user's phone, new password. */
    @Override
    public void switchAccountBind(String code, String accountTag, String extra, RequestBaseD callback) {
        JSONObject account = store.currentAccount();
        int error = account == null ? ERR_NOT_LOGGED_IN : empty(accountTag) ? ERR_INVALID_ARGS
                : !store.useCode(account.optString("mobile", null), code) ? ERR_WRONG_CODE : 0;
        if (error == 0) {
            put(account, "password", accountTag);
            store.saveAccount(account);
        }
        model(callback, 20, new ResponseD(), error);
    }

    /** quickLogin, loginWithPhoneAndSMSCode: phone and code; signs in, registering the phone if new. */
    @Override
    public void verifyMobileCode(String accountTag, String code, String session_key, RequestBaseO callback) {
        int error = empty(accountTag) ? ERR_INVALID_ARGS : !store.useCode(accountTag, code) ? ERR_WRONG_CODE : 0;
        JSONObject account = error != 0 ? null : store.findAccount("mobile", accountTag);
        if (error == 0 && account == null) {
            account = store.createAccount("mobile", accountTag, null);
        }
        login(callback, 21, new ResponseO(), account, error);
    }

    /** loginWithPhoneAndPassword: phone and password. */
    @Override
    public void verifyEmailCode(String eMail, String code, String ticket, RequestBaseJ callback) {
        JSONObject account = store.findAccount("mobile", eMail);
        int error = account == null ? ERR_NO_ACCOUNT : code == null || !code.equals(password(account)) ? ERR_WRONG_PASSWORD : 0;
        login(callback, 22, new ResponseK(), account, error);
    }

    /**
     * quickLoginOnly: phone, code, password. Signs in a registered phone; for a new one answers
     * ERR_NEEDS_REGISTER with an smsCodeKey that quickLoginContinue turns into an account.
     */
    @Override
    public void registerEmail(String eMail, String code, String ticket, RequestBaseN callback) {
        int error = empty(eMail) ? ERR_INVALID_ARGS : !store.useCode(eMail, code) ? ERR_WRONG_CODE : 0;
        JSONObject account = error != 0 ? null : store.findAccount("mobile", eMail);
        if (error == 0 && account == null) {
            ResponseN payload = new ResponseN();
            payload.smsCodeKey = store.issueSmsCodeKey(eMail, ticket);
            payload.errorCode = ERR_NEEDS_REGISTER;
            payload.errorMessage = payload.message = messageOf(ERR_NEEDS_REGISTER);
            SmsCodeKeyResult<ResponseN> r = new SmsCodeKeyResult<>(false, 23, payload);
            r.smsCodeKey = payload.smsCodeKey;
            callback.onResponse(r);
            return;
        }
        login(callback, 23, new ResponseN(), account, error);
    }

    /** logout ("user_logout"): ends the session. */
    @Override
    public void fetchAccountInfo(String session_key, Map extraParams, ResponseCallback<LoginResponse> callback) {
        boolean loggedIn = store.isLoggedIn();
        LoginResponse r = new LoginResponse(loggedIn, 24);
        r.errorCode = loggedIn ? 0 : ERR_NOT_LOGGED_IN;
        r.errorMessage = r.message = messageOf(r.errorCode);
        if (loggedIn) {
            store.logout();
        }
        callback.handle(r);
    }

    /** getUserProfile: the signed-in user's profile. */
    @Override
    public void fetchUserInfo(String session_key, UserInfoCallback callback) {
        JSONObject account = store.currentAccount();
        UserInfoResult r = new UserInfoResult(account != null, 25);
        r.errorCode = account == null ? ERR_NOT_LOGGED_IN : 0;
        if (account != null) {
            UserEntity user = new UserEntity();
            user.userId = account.optLong("userId");
            user.mobile = account.optString("mobile", null);
            user.name = account.optString("name", null);
            user.screenName = user.name;
            user.avatarUrl = account.optString("avatar", null);
            user.description = account.optString("description", null);
            user.gender = account.optInt("gender");
            user.newUser = account.optBoolean("newUser");
            r.userInfo = user;
        }
        result(callback, r);
    }

    /** checkEmailAvailable: succeeds when no account uses the address. */
    @Override
    public void fetchUserList(String session_key, Map extraParams, String extra, RequestBaseE callback) {
        int error = empty(session_key) ? ERR_INVALID_ARGS : store.findAccount("email", session_key) != null ? ERR_ACCOUNT_EXISTS : 0;
        model(callback, 26, new ResponseE(), error);
    }

    /**
     * sendSMSCode: phone, captcha, code type, bind, ticket, checkRegister (1: the phone must be
     * registered), 0. Issues a code for the phone.
     */
    @Override
    public void updateProfile(String screen_name, String session_key, int birthday, int gender, String avatar_url,
                              int type, int token, RequestBaseR callback) {
        int error = empty(screen_name) ? ERR_INVALID_ARGS
                : type == 1 && store.findAccount("mobile", screen_name) == null ? ERR_NO_ACCOUNT : 0;
        if (error == 0) {
            store.issueCode(screen_name, birthday);
        }
        model(callback, 27, new ResponseR(), error);
    }
}
