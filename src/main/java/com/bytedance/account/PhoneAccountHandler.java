package com.bytedance.account;

import com.bytedance.sdk.account.api.f_2;
import com.bytedance.sdk.account.api.response.d_2;
import com.bytedance.sdk.account.j.a.k;
import com.bytedance.sdk.account.j.a.o;
import com.bytedance.sdk.account.j.a.r;
import com.bytedance.sdk.account.request.base.j;
import com.bytedance.sdk.account.request.base.p;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * Bridges the phone account methods to accountService. The first three methods send a reduced
 * reply of their own, and the rest go through ResponseUtils like the email handler.
 */
class PhoneAccountHandler {
    f_2 accountService;

    PhoneAccountHandler(f_2 accountService, AccountPlugin plugin) {
        this.accountService = accountService;
    }

    void registerByPhoneSms(MethodCall call, final MethodChannel.Result result) {
        String phone = call.argument("phone");
        String smsCode = call.argument("SMSCode");
        String password = call.argument("profile");
        final String captcha = call.argument("captcha");
        // On failure this sends a bare error with the numeric code as a string, so 1205 becomes
        // "1205". It has no details map, so Dart gets no domain, retryTime or captcha image. On
        // success it sends only {"success": true}, without sessionKey or userID. Only i and l are
        // overridden.
        accountService.d(phone, smsCode,password, captcha, new com.bytedance.sdk.account.j.b.q.a() {
            @Override
            public void i(d_2<com.bytedance.sdk.account.j.a.a> modelResponse, int errType) {
                result.error(String.valueOf(modelResponse.c), modelResponse.d, null);
            }

            @Override
            public void l(d_2<com.bytedance.sdk.account.j.a.a> modelResponse) {
                HashMap<String, Object> map = new HashMap<String, Object>(){{
                    put("success", true);
                }};
                result.success(map);
            }
        });
    }

    void verifyPhoneSms(MethodCall call, final MethodChannel.Result result) {
        String phone = call.argument("phone");
        String code = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        // This sends the same reduced replies as registerByPhoneSms.
        accountService.f(phone, code,"",captcha, new com.bytedance.sdk.account.j.b.q.b() {
            @Override
            public void i(d_2<com.bytedance.sdk.account.j.a.b> modelResponse, int errType) {
                result.error(String.valueOf(modelResponse.c), modelResponse.d, null);
            }

            @Override
            public void l(d_2<com.bytedance.sdk.account.j.a.b> modelResponse) {
                HashMap<String, Object> map = new HashMap<String, Object>(){{
                    put("success", true);
                }};
                result.success(map);
            }
        });
    }
    void phoneSmsLogin(MethodCall call, final  MethodChannel.Result result) {
        String email = call.argument("phone");
        String password = call.argument("SMSCode");
        String captcha = call.argument("captcha");
        String ticket = call.argument("ticket");

        // This sends the same reduced replies. The "phone" and "SMSCode" values go first, followed
        // by "captcha" and "ticket".
        accountService.k(email,password,captcha,ticket,new com.bytedance.sdk.account.j.b.q.c() {
            @Override
            public void i(d_2<com.bytedance.sdk.account.j.a.c> modelResponse, int errType) {
                result.error(String.valueOf(modelResponse.c), modelResponse.d, null);
            }

            @Override
            public void l(d_2<com.bytedance.sdk.account.j.a.c> modelResponse) {
                HashMap<String, Object> map = new HashMap<String, Object>(){{
                    put("success", true);
                }};
                result.success(map);
            }
        });
    }

    void phonePasswordLogin(MethodCall call, final  MethodChannel.Result result) {
        String email = call.argument("phone");
        String password = call.argument("password");
        String captcha = call.argument("captcha");

        // From here on, replies follow the full mapping: i, j and k answer with an error, and l
        // answers with the session map.
        accountService.l(email, password,captcha, new j() {
            @Override
            public void i(d_2<k> modelResponse, int errType) {
                ResponseUtils.replyResponse(result, modelResponse);
            }

            @Override
            public void l(d_2<k> modelResponse) {
                ResponseUtils.replyWithSession(result, modelResponse);
            }

            @Override
            public void j(d_2<k> response, String message) {
                super.j(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void k(d_2<k> response) {
                super.k(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }
    void phoneSmsCodeLogin(MethodCall call, final  MethodChannel.Result result) {
        String phone = call.argument("phone");
        String password = call.argument("SMSCode");
        String captcha = call.argument("captcha");

        accountService.e(phone, password,captcha, new com.bytedance.sdk.account.j.b.q.k() {
            @Override
            public void i(d_2<o> modelResponse, int errType) {
                ResponseUtils.replyResponse(result, modelResponse);
            }

            @Override
            public void l(d_2<o> modelResponse) {
                ResponseUtils.replyWithSession(result, modelResponse);
            }

            @Override
            public void j(d_2<o> response, String message) {
                super.j(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void k(d_2<o> response) {
                super.k(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

    void sendPhoneSmsCode(MethodCall call, final  MethodChannel.Result result) {
        // The value sent under "SMSCode" is the first argument. ticketType is fixed at 0.
        // "needTicket" stays boxed, so an absent key reaches the service as null. Only i and l are
        // overridden.
        String phoneCode = call.argument("SMSCode");
        Integer action = call.argument("codeType");
        String ticket = call.argument("ticket");
        Boolean ifFetchTicket = call.argument("needTicket");
        int ticketType = 0;
        accountService.a(phoneCode, action, ifFetchTicket, ticketType, ticket, new p() {
            @Override
            public void i(com.bytedance.sdk.account.e.g.f_2 messageResponse, int errType) {
                ResponseUtils.replyResponse(result, messageResponse);
            }

            @Override
            public void l(com.bytedance.sdk.account.e.g.f_2 tokenResponse) {
                ResponseUtils.replyWithSession(result, tokenResponse);
            }
        });
    }
    void bindPhone(MethodCall call, final  MethodChannel.Result result) {
        String phone = (String) call.argument("phone");
        String captcha = (String) call.argument("captcha");
        Integer codeType = (Integer) call.argument("codeType");
        Boolean ifSetProfile = (Boolean) call.argument("bind");
        String extractData = (String) call.argument("ticket");
        // "bind" must be present, because a missing value unboxes null and throws before any
        // request is sent.
        boolean ifSetProfileBoolean = ifSetProfile.booleanValue();
        Integer checkRegister = (Integer) call.argument("checkRegister");

        // Collapses checkRegister to three values: absent gives -1, 0 gives 0, and any other
        // number gives 1, so 7 and -2 both give 1.
        int checkRegisterInt = (checkRegister == null) ? -1 : (checkRegister == 0)?0:1;
        // bind is sent as 1 or 0, and the seventh argument is fixed at 0.
        accountService.x(phone, captcha, codeType, (ifSetProfileBoolean ? 1 : 0), extractData,checkRegisterInt,0, new com.bytedance.sdk.account.j.b.q.o() {
            @Override
            public void i(d_2<r> modelResponse, int errType) {
                ResponseUtils.replyResponse(result, modelResponse);
            }

            @Override
            public void l(d_2<r> modelResponse) {
                ResponseUtils.replyWithSession(result, modelResponse);
            }

            @Override
            public void j(d_2<r> response, String message) {
                super.j(response, message);
                ResponseUtils.replyResponse(result, response);
            }

            @Override
            public void k(d_2<r> response) {
                super.k(response);
                ResponseUtils.replyResponse(result, response);
            }
        });
    }

}
