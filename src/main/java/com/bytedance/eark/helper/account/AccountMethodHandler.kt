package com.bytedance.eark.helper.account

import com.bytedance.eark.helper.App
import com.bytedance.eark.helper.common.ConfigPrefs
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView
import org.json.JSONObject

object AccountMethodHandler {

    private fun dispatchMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // These strings must match the method names the Dart side invokes on this channel exactly.
        when (call.method) {
            "quickLogin" -> quickLogin(call, result)
            "quickLoginContinue" -> quickLoginContinue(call, result)
            "quickLoginOnly" -> quickLoginOnly(call, result)
            "resetPasswordBySmsCode" -> resetPassword(call, result)
            "modifyPasswordWithNewPassword" -> modifyPassword(call, result)
            "requestValidateSMSCode" -> requestValidateSmsCode(call, result)
            "mobileHasSetPassword" -> hasMobileSetPassword(call, result)
            "updateUserInfo" -> updateUserInfo(call, result)
            "updateUserAndSchool" -> updateUserInfo(call, result)
            "scanQrcode" -> scanQrcode(call, result)
            "confirmQrcode" -> confirmQrcode(call, result)
            "isContainTeacherInfoInit" -> isContainTeacherInfoInit(call, result)
            "isLogin" -> isLogin(call, result)
            "setLogin" -> setLogin(call, result)
            "isTeacherInfoInit" -> isTeacherInfoInit(call, result)
            "setTeacherInfoInit" -> setTeacherInfoInit(call, result)
            "getUserId" -> getUserId(call, result)
            else -> {

            }
        }
    }


    fun registerChannel(flutterView: FlutterView) {
        // The Dart MethodChannel must use this exact name, or no calls reach this handler.
        val methodChannel = MethodChannel(flutterView, "plugins.bytedance.io/account_method_custom")
        methodChannel.setMethodCallHandler { methodCall, result ->
            dispatchMethodCall(methodCall, result)
        }
    }

    fun quickLogin(methodCall: MethodCall, result: MethodChannel.Result) {
        // Missing arguments arrive as null and are passed on unchanged.
        val phone = methodCall.argument<String>("phone")
        val code = methodCall.argument<String>("SMSCode")
        val psw = methodCall.argument<String>("nwPassword")
        com.bytedance.sdk.account.g.d_2.a(App.instance.channel).e(phone, code, psw, QuickLoginCallback(result))
    }

    fun quickLoginContinue(methodCall: MethodCall, result: MethodChannel.Result) {
        val smsCodeKey = methodCall.argument<String>("smsCodeKey")
        com.bytedance.sdk.account.g.d_2.a(App.instance.channel).s(
            smsCodeKey,
            QuickLoginContinueCallback(result)
        )
    }

    fun quickLoginOnly(methodCall: MethodCall, result: MethodChannel.Result) {
        val phone = methodCall.argument<String>("phone")
        val code = methodCall.argument<String>("SMSCode")
        val psw = methodCall.argument<String>("nwPassword")
        com.bytedance.sdk.account.g.d_2.a(App.instance.channel)
            .u(phone, code, psw, QuickLoginOnlyCallback(result))
    }

    fun resetPassword(methodCall: MethodCall, result: MethodChannel.Result) {
        val phone = methodCall.argument<String>("phone")
        val code = methodCall.argument<String>("SMSCode")
        val psw = methodCall.argument<String>("nwPassword")
        com.bytedance.sdk.account.g.d_2.a(App.instance.channel)
            .q(phone, code, psw, null, ResetPasswordCallback(result))
    }

    fun modifyPassword(methodCall: MethodCall, result: MethodChannel.Result) {
        val code = methodCall.argument<String>("SMSCode")
        val psw = methodCall.argument<String>("nwPassword")
        com.bytedance.sdk.account.g.d_2.a(App.instance.channel)
            .j(code, psw, null, ModifyPasswordCallback(result))
    }

    fun requestValidateSmsCode(methodCall: MethodCall, result: MethodChannel.Result) {
        val type = methodCall.argument<Int>("phone") ?: -1
        val code = methodCall.argument<String>("SMSCode")
        com.bytedance.sdk.account.g.d_2.a(App.instance.channel).n(
            code,
            type,
            false,
            ValidateSmsCodeCallback(result)
        )
    }

    fun updateUserInfo(methodCall: MethodCall, result: MethodChannel.Result) {
        val name = methodCall.argument<String>("name")
        val avatar = methodCall.argument<String>("avatar")
        val params: MutableMap<String, Any> = mutableMapOf()
        // A null or empty name or avatar is left out of the map rather than sent as an empty
        // value.
        if (!name.isNullOrEmpty()) {
            params["name"] = name
        }
        if (!avatar.isNullOrEmpty()) {
            params["avatar"] = avatar
        }
        // extParams stays null unless a non-empty school is given.
        var extParams: JSONObject? = null
        val school = methodCall.argument<String>("school")
        if (!school.isNullOrEmpty()) {
            extParams = JSONObject()
            extParams.put("school", school)
        }
        com.bytedance.sdk.account.g.d_2.b(App.instance.channel)
            .b(params, extParams, UpdateUserInfoCallback(result))
    }

    fun hasMobileSetPassword(methodCall: MethodCall, result: MethodChannel.Result) {
        val phone = methodCall.argument<String>("phone")
        com.bytedance.sdk.account.g.d_2.a(App.instance.channel)
            .m(phone, "mobile", MobileHasPasswordCallback(result))
    }


    fun scanQrcode(methodCall: MethodCall, result: MethodChannel.Result) {
        val token = methodCall.argument<String>("token")
        com.bytedance.sdk.account.g.d_2.a(App.instance.channel).A(
            token,
            ScanQrcodeCallback(result)
        )
    }

    fun confirmQrcode(methodCall: MethodCall, result: MethodChannel.Result) {
        val token = methodCall.argument<String>("token")
        val csrfToken = methodCall.argument<String>("csrfToken")
        // A missing decision becomes 0 and is passed on as its decimal string, for example 1
        // becomes "1".
        val decision = methodCall.argument<Int>("decision") ?: 0
        com.bytedance.sdk.account.g.d_2.a(App.instance.channel)
            .t(token, decision.toString(), csrfToken, ConfirmQrcodeCallback(result))
    }

    fun isContainTeacherInfoInit(methodCall: MethodCall, result: MethodChannel.Result) {

        // userId is read on every call, so the key always follows the account that is current at
        // that moment.
        val userId = com.bytedance.sdk.account.g.d_2.e(App.instance.channel).userId
        val res = hashMapOf<String, Any>()
        // This reports only whether a key exists for the current user, even one stored as false.
        // isTeacherInfoInit reads the value itself.
        val isInit = ConfigPrefs.contains("key_is_teacher_info_init" + userId)
        res["isContainTeacherInfoInit"] = isInit
        result.success(res)
    }

    fun isLogin(methodCall: MethodCall, result: MethodChannel.Result) {

        val isLogin = com.bytedance.sdk.account.g.d_2.e(App.instance.channel).e()
        val res = hashMapOf<String, Any>()
        res["isLogin"] = isLogin
        result.success(res)
    }

    fun setLogin(methodCall: MethodCall, result: MethodChannel.Result) {
        // A missing isLogin argument is treated as false.
        val isLogin = methodCall.argument<Boolean>("isLogin") ?: false
        com.bytedance.sdk.account.g.d_2.e(App.instance.channel).d(isLogin)
    }

    fun isTeacherInfoInit(methodCall: MethodCall, result: MethodChannel.Result) {
        val userId = com.bytedance.sdk.account.g.d_2.e(App.instance.channel).userId
        val res = hashMapOf<String, Any>()
        // The flag is kept per user: a userId of 42 gives the key "key_is_teacher_info_init42". A
        // missing key reads as false.
        val isTeacherInfoInit = ConfigPrefs.getBoolean("key_is_teacher_info_init" + userId, false)
        res["isTeacherInfoInit"] = isTeacherInfoInit
        result.success(res)
    }

    fun setTeacherInfoInit(methodCall: MethodCall, result: MethodChannel.Result) {
        val userId = com.bytedance.sdk.account.g.d_2.e(App.instance.channel).userId
        val isTeacherInfoInit = methodCall.argument<Boolean>("isTeacherInfoInit") ?: false
        // A missing isTeacherInfoInit argument is stored as false, which also makes
        // isContainTeacherInfoInit true from then on.
        ConfigPrefs.putBoolean("key_is_teacher_info_init" + userId, isTeacherInfoInit)
    }

    fun getUserId(methodCall: MethodCall, result: MethodChannel.Result) {
        val userId = com.bytedance.sdk.account.g.d_2.e(App.instance.channel).userId
        val res = hashMapOf<String, Any>()
        res["userId"] = userId
        result.success(res)
    }


    class QuickLoginCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.j.b.q.k() {
        override fun l(response: com.bytedance.sdk.account.e.g.d_2<com.bytedance.sdk.account.j.a.o?>?) {
            // l can still receive a response whose a flag is false or null. That case is answered
            // as success=false, with errorCode -1 and the fallback description when the fields are
            // null. The Dart caller must check "success" rather than rely on a channel error.
            if (response?.a == true) {
                val res = hashMapOf<String, Any>()
                res["success"] = true
                result.success(res)
            } else {
                val res = hashMapOf<String, Any>()
                res["success"] = false
                res["errorCode"] = response?.c ?: -1
                res["description"] = response?.d ?: "请求失败"
                if (response is com.bytedance.sdk.account.e.j.g_2) {
                    res["smsCodeKey"] = response.l
                }
                result.success(res)
            }
        }

        override fun i(
            response: com.bytedance.sdk.account.e.g.d_2<com.bytedance.sdk.account.j.a.o?>?,
            errorCode: Int
        ) {
            // Error 1011 is answered through result.success with success=false and, when the
            // response is a g_2, its smsCodeKey. This is the same key name that quickLoginContinue
            // reads as its argument. Every other failure, including a null response, goes to
            // sendAccountResult instead.
            if (response == null || response.c != 1011) {
                sendAccountResult(result, response)
            } else {
                // error 1011 is answered as a regular result
                val res = hashMapOf<String, Any>()
                res["success"] = false
                res["errorCode"] = response.c
                res["description"] = response.d ?: "请求失败"
                if (response is com.bytedance.sdk.account.e.j.g_2) {
                    res["smsCodeKey"] = response.l
                }
                result.success(res)
            }
        }
    }

    class QuickLoginContinueCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.e.h.f_2() {
        override fun l(response: com.bytedance.sdk.account.e.g.e_2?) {
            sendSessionResult(result, response)
        }

        override fun i(response: com.bytedance.sdk.account.e.g.e_2?, errorCode: Int) {
            sendAccountResult(result, response)
        }
    }

    class QuickLoginOnlyCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.j.b.q.l() {
        override fun l(response: com.bytedance.sdk.account.e.g.d_2<com.bytedance.sdk.account.j.a.n?>?) {
            if (response?.a == true) {
                val res = hashMapOf<String, Any>()
                res["success"] = true
                result.success(res)
            } else {
                val res = hashMapOf<String, Any>()
                res["success"] = false
                res["errorCode"] = response?.c ?: -1
                res["description"] = response?.d ?: "请求失败"
                if (response is com.bytedance.sdk.account.e.j.g_2) {
                    res["smsCodeKey"] = response.l
                }
                result.success(res)
            }
        }

        override fun i(
            response: com.bytedance.sdk.account.e.g.d_2<com.bytedance.sdk.account.j.a.n?>?,
            errorCode: Int
        ) {
            if (response == null || response.c != 1011) {
                sendAccountResult(result, response)
            } else {
                // error 1011 is answered as a regular result
                val res = hashMapOf<String, Any>()
                res["success"] = false
                res["errorCode"] = response.c
                res["description"] = response.d ?: "请求失败"
                // Here the key comes from response.h?.o rather than from a g_2 cast, and an empty
                // string stands in when it is missing, so this map always carries smsCodeKey.
                res["smsCodeKey"] = response.h?.o ?: ""
                result.success(res)
            }
        }
    }

    class ResetPasswordCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.j.b.q.n() {
        override fun l(response: com.bytedance.sdk.account.e.g.d_2<com.bytedance.sdk.account.j.a.q?>?) {
            sendSessionResult(result, response)
        }

        override fun i(
            response: com.bytedance.sdk.account.e.g.d_2<com.bytedance.sdk.account.j.a.q?>?,
            errorCode: Int
        ) {
            sendAccountResult(result, response)
        }
    }

    class ModifyPasswordCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.j.b.q.d_2() {
        override fun l(response: com.bytedance.sdk.account.e.g.d_2<com.bytedance.sdk.account.j.a.d_2?>?) {
            sendSessionResult(result, response)
        }

        override fun i(
            response: com.bytedance.sdk.account.e.g.d_2<com.bytedance.sdk.account.j.a.d_2?>?,
            errorCode: Int
        ) {
            sendAccountResult(result, response)
        }
    }

    class ValidateSmsCodeCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.j.b.q.p() {
        override fun l(response: com.bytedance.sdk.account.e.g.f_2?) {
            sendSessionResult(result, response)
        }

        override fun i(response: com.bytedance.sdk.account.e.g.f_2?, errorCode: Int) {
            sendAccountResult(result, response)
        }
    }

    class MobileHasPasswordCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.e.h.e_2() {
        override fun l(response: com.bytedance.sdk.account.e.j.f_2?) {
            val res = hashMapOf<String, Any?>(
                "success" to true,
                "hasSet" to (response?.h ?: true)
            )
            result.success(res)
        }

        override fun i(response: com.bytedance.sdk.account.e.j.f_2?, errorCode: Int) {
            sendAccountResult(result, response)
        }
    }

    class ScanQrcodeCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.e.h.g_2() {
        override fun i(response: com.bytedance.sdk.account.e.j.h?, errorCode: Int) {
            val res = hashMapOf<String, Any>()
            // A failure is answered through result.success carrying only errorMessage, the same
            // shape as the failure branch of l.
            res["errorMessage"] = response?.d ?: "请求失败"
            result.success(res)
        }

        override fun l(response: com.bytedance.sdk.account.e.j.h?) {
            // A success flag without a non-empty h still counts as failure. The Dart side tells
            // the outcomes apart by whether the map holds "csrfToken" or "errorMessage", never by
            // a channel error.
            if (response?.a == true && !response.h.isNullOrEmpty()) {
                val res = hashMapOf<String, Any>()
                res["csrfToken"] = response.h
                result.success(res)
            } else {
                val res = hashMapOf<String, Any>()
                res["errorMessage"] = response?.d ?: "请求失败"
                result.success(res)
            }
        }

    }

    class ConfirmQrcodeCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.e.h.a() {
        override fun i(response: com.bytedance.sdk.account.e.j.a?, errorCode: Int) {
            val res = hashMapOf<String, Any>()
            res["errorMessage"] = response?.d ?: "请求失败"
            result.success(res)
        }

        override fun l(response: com.bytedance.sdk.account.e.j.a?) {
            if (response?.a == true
            ) {
                try {
                    val res = hashMapOf<String, Any>()
                    // isSuccess is the string "true", not a Boolean, so the Dart side must compare
                    // it as text.
                    res["isSuccess"] = "true"
                    result.success(res)
                } catch (e: Exception) {
                    println(e)
                }
            } else {
                val res = hashMapOf<String, Any>()
                res["errorMessage"] = response?.d ?: "请求失败"
                result.success(res)
            }

        }

    }

    class UpdateUserInfoCallback(private val result: MethodChannel.Result) :
        com.bytedance.sdk.account.h.d.a.a() {
        override fun l(response: com.bytedance.sdk.account.h.d.a.c) {
            val res = hashMapOf<String, Any?>()
            res["success"] = true
            result.success(res)
        }

        override fun i(response: com.bytedance.sdk.account.h.d.a.c, errorCode: Int) {
            // Of the callbacks here, only this one reports failure through result.error, with the
            // numeric errorCode turned into the string error code and response.d and response.e as
            // message and details.
            result.error(errorCode.toString(), response.d, response.e)
        }
    }

}
