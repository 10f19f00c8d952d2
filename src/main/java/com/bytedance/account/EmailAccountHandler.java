package com.bytedance.account;

import com.bytedance.sdk.account.api.f_2;
import com.bytedance.sdk.account.api.response.d_2;
import com.bytedance.sdk.account.e.j.i;
import com.bytedance.sdk.account.request.base.e_2;
import com.bytedance.sdk.account.request.base.g_2;
import com.bytedance.sdk.account.request.base.h;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Bridges the email account methods of the Flutter channel to accountService. Every method reads
 * its arguments by key, starts the request, and answers the Result from whichever callback the
 * service invokes. A missing key reads as null and is passed on unchanged.
 */
class EmailAccountHandler {
    f_2 accountService;

    EmailAccountHandler(f_2 accountService, AccountPlugin plugin) {
        this.accountService = accountService;
    }

    void loginByEmailCode(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        // Only the failure and success callbacks are overridden. This request answers Flutter from
        // those two paths alone, and any other callback keeps its base behaviour and sends no
        // reply from here.
        accountService.w(email, emailCode, new com.bytedance.sdk.account.e.h.b() {
            @Override
            public void i(com.bytedance.sdk.account.e.j.b bindResponse, int errType) {
                ResponseUtils.replyResponse(result, bindResponse);
            }

            @Override
            public void l(com.bytedance.sdk.account.e.j.b bindResponse) {
                ResponseUtils.replyWithSession(result, bindResponse);
            }
        });
    }

    void verifyEmailCode(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        Integer codeType = call.argument("codeType");
        // The two nulls are passed through as given. codeType stays boxed, so an absent "codeType"
        // reaches the service as null rather than zero.
        accountService.r(email, emailCode, codeType, null, null, new com.bytedance.sdk.account.e.h.c() {
            @Override
            public void i(com.bytedance.sdk.account.e.j.c changeResponse, int errType) {
                ResponseUtils.replyResponse(result, changeResponse);
            }

            // j and k call super first so the base handling still runs, then report the outcome to
            // Dart as an error through replyResponse. Only l reports success.
            @Override
            public void j(com.bytedance.sdk.account.e.j.c changeResponse, String message) {
                super.j(changeResponse, message);
                ResponseUtils.replyResponse(result, changeResponse);
            }

            @Override
            public void k(com.bytedance.sdk.account.e.j.c changeResponse) {
                super.k(changeResponse);
                ResponseUtils.replyResponse(result, changeResponse);
            }

            // l is the only path that replies with the session map. Each path replies once,
            // because Flutter rejects a second reply on the same Result.
            @Override
            public void l(com.bytedance.sdk.account.e.j.c changeResponse) {
                ResponseUtils.replyWithSession(result, changeResponse);
            }
        });
    }

    void sendEmailCode(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        // This uses the same callback mapping as verifyEmailCode: i, j and k reply with an error,
        // and l replies with the session.
        accountService.y(email, null, null, new e_2() {
            @Override
            public void i(d_2<com.bytedance.sdk.account.j.a.e_2> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void l(d_2<com.bytedance.sdk.account.j.a.e_2> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void j(d_2<com.bytedance.sdk.account.j.a.e_2> response, String message) {
                super.j(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void k(d_2<com.bytedance.sdk.account.j.a.e_2> response) {
                super.k(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    void loginByEmailPassword(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String password = call.argument("password");
        // The code arrives under the "captcha" key here, not "emailCode", so the Dart side must
        // send it under that key.
        String emailCode = call.argument("captcha");
        accountService.i(email, password, emailCode, new com.bytedance.sdk.account.j.b.q.f_2() {
            @Override
            public void i(d_2<com.bytedance.sdk.account.j.a.f_2> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void l(d_2<com.bytedance.sdk.account.j.a.f_2> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void j(d_2<com.bytedance.sdk.account.j.a.f_2> response, String message) {
                super.j(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void k(d_2<com.bytedance.sdk.account.j.a.f_2> response) {
                super.k(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    void registerByEmail(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        Integer codeType = call.argument("codeType");
        // registerByEmail and resetPasswordByEmail take identical arguments and the same callback
        // type. They differ only in the service method called: o here and z below.
        accountService.o(email, emailCode, codeType, null, null, new h() {
            @Override
            public void i(d_2<com.bytedance.sdk.account.j.a.h> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void l(d_2<com.bytedance.sdk.account.j.a.h> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void j(d_2<com.bytedance.sdk.account.j.a.h> response, String message) {
                super.j(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void k(d_2<com.bytedance.sdk.account.j.a.h> response) {
                super.k(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    void resetPasswordByEmail(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String emailCode = call.argument("emailCode");
        Integer codeType = call.argument("codeType");
        accountService.z(email, emailCode, codeType, null, null, new h() {
            @Override
            public void i(d_2<com.bytedance.sdk.account.j.a.h> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void l(d_2<com.bytedance.sdk.account.j.a.h> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void j(d_2<com.bytedance.sdk.account.j.a.h> response, String message) {
                super.j(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void k(d_2<com.bytedance.sdk.account.j.a.h> response) {
                super.k(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    void registerByEmailPassword(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String password = call.argument("password");
        String emailCode = call.argument("emailCode");
        String captchaTicket = call.argument("recaptchaToken");
        // The order here is email, password, code, then the "recaptchaToken" value. This differs
        // from registerByEmailWithCaptcha.
        accountService.v(email, password, emailCode, captchaTicket, new g_2() {
            @Override
            public void i(d_2<com.bytedance.sdk.account.j.a.g_2> response, int errType) {
                if (response.a()) {
                    // the captcha value is read but not used
                    response.h.e.optString("captcha");
                }

                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void l(d_2<com.bytedance.sdk.account.j.a.g_2> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void j(d_2<com.bytedance.sdk.account.j.a.g_2> response, String message) {
                super.j(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void k(d_2<com.bytedance.sdk.account.j.a.g_2> response) {
                super.k(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    void setPasswordByTicket(MethodCall call, final MethodChannel.Result result) {
        String password = call.argument("password");
        String ticket = call.argument("ticket");
        // Only password and ticket are read from Dart, and the two nulls are passed through as
        // given.
        accountService.b(password, ticket, null, null, new com.bytedance.sdk.account.e.h.h() {
            @Override
            public void i(i smsResponse, int errType) {
                ResponseUtils.replyResponse(result, smsResponse);
            }

            @Override
            public void j(i smsResponse, String message) {
                super.j(smsResponse, message);
                ResponseUtils.replyResponse(result, smsResponse);
            }

            @Override
            public void k(i smsResponse) {
                super.k(smsResponse);
                ResponseUtils.replyResponse(result, smsResponse);
            }

            @Override
            public void l(i smsResponse) {
                ResponseUtils.replyWithSession(result, smsResponse);
            }
        });
    }

    void registerByEmailWithCaptcha(MethodCall call, final MethodChannel.Result result) {
        String email = call.argument("email");
        String password = call.argument("password");
        // The code again comes from the "captcha" key and the ticket from "jumpUrl". The service
        // receives email, code, password in that order, which differs from
        // registerByEmailPassword.
        String emailCode = call.argument("captcha");
        Integer codeType = call.argument("codeType");
        String captchaTicket = call.argument("jumpUrl");
        accountService.c(email, emailCode, password, codeType, captchaTicket, null, null, new com.bytedance.sdk.account.j.b.q.i() {
            @Override
            public void i(d_2<com.bytedance.sdk.account.j.a.i> response, int errType) {
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void l(d_2<com.bytedance.sdk.account.j.a.i> response) {
                ResponseUtils.replyWithSession(result, response);
            }

            @Override
            public void j(d_2<com.bytedance.sdk.account.j.a.i> response, String message) {
                super.j(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void k(d_2<com.bytedance.sdk.account.j.a.i> response) {
                super.k(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

}
