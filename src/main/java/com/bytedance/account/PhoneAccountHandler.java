/*
 * Forwards Flutter method calls to AccountApi and answers each with one channel reply, in two
 * styles. registerByPhoneSms, verifyPhoneSms and phoneSmsLogin reply directly with a bare error
 * code string or a one-key success map, and they override only onFailure and onSuccess. The
 * remaining handlers go through ResponseUtils, so their errors carry a details map and their
 * successes carry session data. The accountService field, set in the constructor, is the only
 * state, and the handlers need no call order.
 */
package com.bytedance.account;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.api.response.TokenResponse;
import com.bytedance.sdk.account.request.base.RequestBaseA;
import com.bytedance.sdk.account.request.base.RequestBaseB;
import com.bytedance.sdk.account.request.base.RequestBaseC;
import com.bytedance.sdk.account.request.base.RequestBaseO;
import com.bytedance.sdk.account.request.base.RequestBaseR;
import com.bytedance.sdk.account.request.response.ResponseA;
import com.bytedance.sdk.account.request.response.ResponseB;
import com.bytedance.sdk.account.request.response.ResponseC;
import com.bytedance.sdk.account.request.response.ResponseK;
import com.bytedance.sdk.account.request.response.ResponseO;
import com.bytedance.sdk.account.request.response.ResponseR;
import com.bytedance.sdk.account.request.base.RequestBaseJ;
import com.bytedance.sdk.account.request.base.SimpleRequestBase;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Every handler reads its arguments, makes one AccountApi call and replies from the callback, not
 * when the handler returns.
 */
class PhoneAccountHandler {
    AccountApi accountService;

    /**
     * Stores the service used by every handler; nothing here reassigns it.
     */
    PhoneAccountHandler(AccountApi accountService, AccountPlugin plugin) {
        this.accountService = accountService;
    }

    /**
     * Passes the "phone", "SMSCode", "profile" and "captcha" values, in that order, to
     * setPassword.
     */
    void registerByPhoneSms(MethodCall call, final MethodChannel.Result result) {
        String phone = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        String password = call.argument("profile");
        final String captcha = call.argument("captcha");
        // On failure this sends a bare error with the numeric code as a string, so 1205 becomes
        // "1205". It has no details map, so Dart gets no domain, retryTime or captcha image. On
        // success it sends only {"success": true}, without sessionKey or userID. Only onFailure and onSuccess are
        // overridden.
        accountService.setPassword(phone, smsCode,password, captcha, new RequestBaseA() {
            @Override
            public void onFailure(ModelResponse<ResponseA> modelResponse, int errType) {
                result.error(String.valueOf(modelResponse.errorCode), modelResponse.errorMessage, null);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseA> modelResponse) {
                // The double-brace initializer creates an anonymous HashMap subclass; because it
                // is still a Map, the channel codec sends it as a map with the single key
                // "success".
                HashMap<String, Object> map = new HashMap<String, Object>(){{
                    put("success", true);
                }};
                result.success(map);
            }
        });
    }

    /**
     * Passes "phone", "SMSCode", an empty string and "captcha" to bindEmail, and replies in the
     * same bare style as registerByPhoneSms.
     */
    void verifyPhoneSms(MethodCall call, final MethodChannel.Result result) {
        String phone = call.argument("phone");
        String code = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        accountService.bindEmail(phone, code,"",captcha, new RequestBaseB() {
            @Override
            public void onFailure(ModelResponse<ResponseB> modelResponse, int errType) {
                // errType is dropped and the details are null, so the Dart side cannot learn the
                // domain or see any captcha image for this call.
                result.error(String.valueOf(modelResponse.errorCode), modelResponse.errorMessage, null);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseB> modelResponse) {
                HashMap<String, Object> map = new HashMap<String, Object>(){{
                    put("success", true);
                }};
                result.success(map);
            }
        });
    }
    /**
     * Sends the "phone", "SMSCode", "captcha" and "ticket" values, in that order, to
     * unbindAccount, with the same bare-reply style as the two handlers above.
     */
    void phoneSmsLogin(MethodCall call, final  MethodChannel.Result result) {
        String email = call.argument("phone");
        String password = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        String ticket = call.argument("ticket");

        accountService.unbindAccount(email,password,captcha,ticket,new RequestBaseC() {
            @Override
            public void onFailure(ModelResponse<ResponseC> modelResponse, int errType) {
                result.error(String.valueOf(modelResponse.errorCode), modelResponse.errorMessage, null);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseC> modelResponse) {
                HashMap<String, Object> map = new HashMap<String, Object>(){{
                    put("success", true);
                }};
                result.success(map);
            }
        });
    }

    /**
     * Passes the "phone", "password" and "captcha" values to verifyEmailCode. The callback is a
     * RequestBaseJ, but its responses are typed ModelResponse<ResponseK>.
     */
    void phonePasswordLogin(MethodCall call, final  MethodChannel.Result result) {
        String email = call.argument("phone");
        String password = call.argument("password");
        String captcha = call.argument("captcha");

        // From here on, replies follow the full mapping: onFailure, onFailureWithMessage and onSpecialError answer with an error, and onSuccess
        // answers with the session map.
        accountService.verifyEmailCode(email, password,captcha, new RequestBaseJ() {
            @Override
            public void onFailure(ModelResponse<ResponseK> modelResponse, int errType) {
                ResponseUtils.replyResponse(result, modelResponse);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseK> modelResponse) {
                // The success map holds success, sessionKey and userID from the session service,
                // plus userInfo when the payload is a LoginPayload with user info.
                ResponseUtils.replyWithSession(result, modelResponse);
            }

            @Override
            public void onFailureWithMessage(ModelResponse<ResponseK> response, String message) {
                super.onFailureWithMessage(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSpecialError(ModelResponse<ResponseK> response) {
                super.onSpecialError(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }
    /**
     * Has the same shape as phonePasswordLogin but sends the "SMSCode" value second, to
     * verifyMobileCode, with a RequestBaseO callback.
     */
    void phoneSmsCodeLogin(MethodCall call, final  MethodChannel.Result result) {
        String phone = call.argument("phone");
        String password = call.argument("SMSCode");
        String captcha = call.argument("captcha");

        accountService.verifyMobileCode(phone, password,captcha, new RequestBaseO() {
            @Override
            public void onFailure(ModelResponse<ResponseO> modelResponse, int errType) {
                ResponseUtils.replyResponse(result, modelResponse);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseO> modelResponse) {
                ResponseUtils.replyWithSession(result, modelResponse);
            }

            @Override
            public void onFailureWithMessage(ModelResponse<ResponseO> response, String message) {
                super.onFailureWithMessage(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSpecialError(ModelResponse<ResponseO> response) {
                super.onSpecialError(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    /**
     * This is the only handler here that passes a SimpleRequestBase, whose callbacks receive a
     * TokenResponse instead of a ModelResponse.
     */
    void sendPhoneSmsCode(MethodCall call, final  MethodChannel.Result result) {
        // The value sent under "SMSCode" is the first argument. ticketType is fixed at 0.
        // "needTicket" stays boxed, so an absent key reaches the service as null. Only onFailure and onSuccess are
        // overridden.
        String phoneCode = call.argument("SMSCode");
        Integer action = call.argument("codeType");
        String ticket = call.argument("ticket");
        Boolean ifFetchTicket = call.argument("needTicket");
        int ticketType = 0;
        accountService.sendVerificationCode(phoneCode, action, ifFetchTicket, ticketType, ticket, new SimpleRequestBase() {
            @Override
            public void onFailure(TokenResponse messageResponse, int errType) {
                // errType is not used; the error code, message and domain come from the fields of
                // messageResponse.
                ResponseUtils.replyResponse(result, messageResponse);
            }

            @Override
            public void onSuccess(TokenResponse tokenResponse) {
                // Because tokenResponse is a TokenResponse, the success map also carries
                // getToken() under "ticket".
                ResponseUtils.replyWithSession(result, tokenResponse);
            }
        });
    }
    /**
     * Converts the Dart values into numeric flags for updateProfile. "bind" true becomes 1 and
     * false becomes 0, "ticket" is passed as extractData, and the argument before the callback is
     * always 0.
     */
    void bindPhone(MethodCall call, final  MethodChannel.Result result) {
        String phone = (String) call.argument("phone");
        String captcha = (String) call.argument("captcha");
        Integer codeType = (Integer) call.argument("codeType");
        Boolean ifSetProfile = (Boolean) call.argument("bind");
        String extractData = (String) call.argument("ticket");
        // The "bind" key must be present, because unboxing a null Boolean here throws
        // NullPointerException before any request is sent.
        boolean ifSetProfileBoolean = ifSetProfile.booleanValue();
        Integer checkRegister = (Integer) call.argument("checkRegister");

        // This is a three-way mapping: an absent checkRegister gives -1, 0 gives 0, and any other
        // value, such as 2 or -5, gives 1.
        int checkRegisterInt = (checkRegister == null) ? -1 : (checkRegister == 0)?0:1;
        accountService.updateProfile(phone, captcha, codeType, (ifSetProfileBoolean ? 1 : 0), extractData,checkRegisterInt,0, new RequestBaseR() {
            @Override
            public void onFailure(ModelResponse<ResponseR> modelResponse, int errType) {
                ResponseUtils.replyResponse(result, modelResponse);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseR> modelResponse) {
                ResponseUtils.replyWithSession(result, modelResponse);
            }

            @Override
            public void onFailureWithMessage(ModelResponse<ResponseR> response, String message) {
                super.onFailureWithMessage(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSpecialError(ModelResponse<ResponseR> response) {
                super.onSpecialError(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

}
