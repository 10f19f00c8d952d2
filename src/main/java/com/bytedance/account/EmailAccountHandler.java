/*
 * Forwards Flutter method calls to AccountApi and turns each outcome into exactly one channel
 * reply. Each handler reads named arguments from the MethodCall and passes them, sometimes with
 * fixed null values, to one AccountApi method. It also supplies an anonymous callback that
 * overrides all four outcomes. onFailure, onFailureWithMessage and onSpecialError answer through
 * ResponseUtils.replyResponse, and onSuccess answers through ResponseUtils.replyWithSession. Dart
 * therefore sees either an error with a details map or a success map with session data. The only
 * shared state is the accountService field set in the constructor, and the handlers need no call
 * order.
 */
package com.bytedance.account;

import com.bytedance.sdk.account.api.AccountApi;
import com.bytedance.sdk.account.api.response.ModelResponse;
import com.bytedance.sdk.account.api.callback.BindCallback;
import com.bytedance.sdk.account.api.callback.ChangeCallback;
import com.bytedance.sdk.account.api.callback.SmsCallback;
import com.bytedance.sdk.account.api.result.BindResult;
import com.bytedance.sdk.account.api.result.ChangeResult;
import com.bytedance.sdk.account.api.result.SmsResult;
import com.bytedance.sdk.account.request.base.RequestBaseF;
import com.bytedance.sdk.account.request.base.RequestBaseI;
import com.bytedance.sdk.account.request.response.ResponseE;
import com.bytedance.sdk.account.request.response.ResponseF;
import com.bytedance.sdk.account.request.response.ResponseG;
import com.bytedance.sdk.account.request.response.ResponseH;
import com.bytedance.sdk.account.request.response.ResponseI;
import com.bytedance.sdk.account.request.base.RequestBaseE;
import com.bytedance.sdk.account.request.base.RequestBaseG;
import com.bytedance.sdk.account.request.base.RequestBaseH;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Each handler answers the Result from inside its callback, not when the handler returns, so a
 * caller that dispatches here must not also reply to the same Result.
 */
class EmailAccountHandler {
    /**
     * Set once by the constructor and read by every handler below; nothing in this class reassigns
     * it.
     */
    AccountApi accountService;

    /**
     * Stores the service that every request in this class goes through.
     */
    EmailAccountHandler(AccountApi accountService, AccountPlugin plugin) {
        this.accountService = accountService;
    }

    /**
     * Passes the "email" and "emailCode" values, in that order, to queryBindStatus.
     * MethodCall.argument returns null for a missing key, so an absent value is forwarded as null,
     * not rejected here.
     */
    void loginByEmailCode(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        // The failure, message-failure, special-error and success callbacks each answer Flutter
        // once, as in verifyEmailCode.
        accountService.queryBindStatus(email, emailCode, new BindCallback() {
            @Override
            public void onFailure(BindResult bindResponse, int errType) {
                // errType is not forwarded; Dart gets errorCode as the error code, errorMessage as
                // the message and requestType as the domain.
                ResponseUtils.replyResponse(result, bindResponse);
            }

            @Override
            public void onFailureWithMessage(BindResult bindResponse, String message) {
                super.onFailureWithMessage(bindResponse, message);
                ResponseUtils.replyResponse(result, bindResponse);
            }

            @Override
            public void onSpecialError(BindResult bindResponse) {
                super.onSpecialError(bindResponse);
                ResponseUtils.replyResponse(result, bindResponse);
            }

            @Override
            public void onSuccess(BindResult bindResponse) {
                // The sessionKey and userID in the reply are read from the SDK session service,
                // not from bindResponse, so they reflect the session state at the time the
                // callback runs.
                ResponseUtils.replyWithSession(result, bindResponse);
            }
        });
    }

    /**
     * Passes email, emailCode and the boxed codeType to bindSocialAccount, followed by two null
     * arguments; an absent "codeType" key arrives as null.
     */
    void verifyEmailCode(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        Integer codeType = call.argument("codeType");
        accountService.bindSocialAccount(email, emailCode, codeType, null, null, new ChangeCallback() {
            @Override
            public void onFailure(ChangeResult changeResponse, int errType) {
                // Like every failure path in this class, the reply ignores errType and builds the
                // error only from the fields of changeResponse.
                ResponseUtils.replyResponse(result, changeResponse);
            }

            // onFailureWithMessage and onSpecialError call super first so the base handling still runs, then report the outcome to
            // Dart as an error through replyResponse. Only onSuccess reports success.
            @Override
            public void onFailureWithMessage(ChangeResult changeResponse, String message) {
                super.onFailureWithMessage(changeResponse, message);
                ResponseUtils.replyResponse(result, changeResponse);
            }

            @Override
            public void onSpecialError(ChangeResult changeResponse) {
                super.onSpecialError(changeResponse);
                ResponseUtils.replyResponse(result, changeResponse);
            }

            // onSuccess is the only path that replies with the session map. Each path replies once,
            // because Flutter rejects a second reply on the same Result.
            @Override
            public void onSuccess(ChangeResult changeResponse) {
                // Because changeResponse is a ChangeResult, replyWithSession also puts its ticket
                // field under "ticket", next to success, sessionKey and userID.
                ResponseUtils.replyWithSession(result, changeResponse);
            }
        });
    }

    /**
     * Reads only "email" and passes it to fetchUserList with two null arguments.
     */
    void sendEmailCode(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        // This uses the same callback mapping as verifyEmailCode: onFailure, onFailureWithMessage and onSpecialError reply with an error,
        // and onSuccess replies with the session.
        accountService.fetchUserList(email, null, null, new RequestBaseE() {
            @Override
            public void onFailure(ModelResponse<ResponseE> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseE> response) {
                // The success map gets a "userInfo" entry only if response.payload is a
                // LoginPayload with non-null user info; otherwise it has just the session keys.
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void onFailureWithMessage(ModelResponse<ResponseE> response, String message) {
                // The message parameter reaches only the super call; the Dart error text comes
                // from response.errorMessage instead.
                super.onFailureWithMessage(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSpecialError(ModelResponse<ResponseE> response) {
                super.onSpecialError(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    /**
     * The "captcha" argument is read into emailCode and passed third to loginWithTicket, after
     * email and password.
     */
    void loginByEmailPassword(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String password = call.argument("password");
        String emailCode = call.argument("captcha");
        accountService.loginWithTicket(email, password, emailCode, new RequestBaseF() {
            @Override
            public void onFailure(ModelResponse<ResponseF> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseF> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void onFailureWithMessage(ModelResponse<ResponseF> response, String message) {
                super.onFailureWithMessage(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSpecialError(ModelResponse<ResponseF> response) {
                super.onSpecialError(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    void registerByEmail(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        // codeType stays an Integer, so a missing key is passed on as null instead of failing to
        // unbox in this method.
        Integer codeType = call.argument("codeType");
        // registerByEmail and resetPasswordByEmail take identical arguments and the same callback
        // type. They differ only in the service method called: fetchCaptchaStatus here and refreshCaptcha below.
        accountService.fetchCaptchaStatus(email, emailCode, codeType, null, null, new RequestBaseH() {
            @Override
            public void onFailure(ModelResponse<ResponseH> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseH> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void onFailureWithMessage(ModelResponse<ResponseH> response, String message) {
                super.onFailureWithMessage(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSpecialError(ModelResponse<ResponseH> response) {
                super.onSpecialError(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    void resetPasswordByEmail(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        Integer codeType = call.argument("codeType");
        // Reads the same three keys as registerByEmail and passes them in the same order, so Dart
        // callers of both methods send identical argument maps.
        accountService.refreshCaptcha(email, emailCode, codeType, null, null, new RequestBaseH() {
            @Override
            public void onFailure(ModelResponse<ResponseH> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseH> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void onFailureWithMessage(ModelResponse<ResponseH> response, String message) {
                super.onFailureWithMessage(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSpecialError(ModelResponse<ResponseH> response) {
                super.onSpecialError(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    /**
     * "recaptchaToken" is read into captchaTicket and passed fourth to loginByEmail, after email,
     * password and emailCode.
     */
    void registerByEmailPassword(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String password = call.argument("password");
        String emailCode = call.argument("emailCode");
        String captchaTicket = call.argument("recaptchaToken");
        accountService.loginByEmail(email, password, emailCode, captchaTicket, new RequestBaseG() {
            @Override
            public void onFailure(ModelResponse<ResponseG> response, int errType) {
                if (response.needsVerify()) {
                    // the captcha value is read but not used
                    response.payload.rawData.optString("captcha");
                }

                // Whatever the needsVerify check finds, the Dart error is built by replyResponse,
                // which reads captcha image data from payload.captcha itself.
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseG> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void onFailureWithMessage(ModelResponse<ResponseG> response, String message) {
                super.onFailureWithMessage(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSpecialError(ModelResponse<ResponseG> response) {
                super.onSpecialError(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    /**
     * Only "password" and "ticket" are read; bindAccount receives them first, then two null
     * arguments, then the SmsCallback.
     */
    void setPasswordByTicket(MethodCall call, final MethodChannel.Result result) {
        String password = call.argument("password");
        String ticket = call.argument("ticket");
        accountService.bindAccount(password, ticket, null, null, new SmsCallback() {
            @Override
            public void onFailure(SmsResult smsResponse, int errType) {
                // If SmsResult is not a ModelResponse, replyResponse takes its plain branch and
                // the details map has no captchaImageData.
                ResponseUtils.replyResponse(result, smsResponse);
            }

            @Override
            public void onFailureWithMessage(SmsResult smsResponse, String message) {
                super.onFailureWithMessage(smsResponse, message);
                ResponseUtils.replyResponse(result, smsResponse);
            }

            @Override
            public void onSpecialError(SmsResult smsResponse) {
                super.onSpecialError(smsResponse);
                ResponseUtils.replyResponse(result, smsResponse);
            }

            @Override
            public void onSuccess(SmsResult smsResponse) {
                ResponseUtils.replyWithSession(result, smsResponse);
            }
        });
    }

    /**
     * loginByMobile receives, in order, email, the "captcha" value, password, codeType, the
     * "jumpUrl" value and two nulls. The code therefore comes before the password here, the
     * opposite of the order used by loginByEmailPassword.
     */
    void registerByEmailWithCaptcha(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String password = call.argument("password");
        String emailCode = call.argument("captcha");
        Integer codeType = call.argument("codeType");
        String captchaTicket = call.argument("jumpUrl");
        accountService.loginByMobile(email, emailCode, password, codeType, captchaTicket, null, null, new RequestBaseI() {
            @Override
            public void onFailure(ModelResponse<ResponseI> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSuccess(ModelResponse<ResponseI> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void onFailureWithMessage(ModelResponse<ResponseI> response, String message) {
                // The super call runs first, then exactly one error reply follows; the message
                // argument is not copied into the reply.
                super.onFailureWithMessage(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void onSpecialError(ModelResponse<ResponseI> response) {
                super.onSpecialError(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

}
