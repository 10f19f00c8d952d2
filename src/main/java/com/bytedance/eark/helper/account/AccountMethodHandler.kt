/*
 * Bridges a Flutter method channel to the account SDK and to local preferences. registerChannel
 * installs a handler that sends every incoming call, by method name, through dispatchMethodCall to
 * one public method. Each method reads its arguments from the MethodCall and then does one of two
 * things. The local ones (login flag, user id, teacher-info flags) answer at once. The others
 * start an SDK request with a callback object that holds the MethodChannel.Result. The nested
 * callbacks turn SDK responses into maps sent through result.success, or hand them to
 * AccountResultSender. registerChannel must run before any Dart call can reach these methods.
 */
package com.bytedance.eark.helper.account

import com.bytedance.eark.helper.App
import com.bytedance.eark.helper.account.AccountResultSender.sendAccountResult
import com.bytedance.eark.helper.account.AccountResultSender.sendSessionResult
import com.bytedance.eark.helper.common.ConfigPrefs
import com.bytedance.sdk.account.api.callback.CaptchaCallback
import com.bytedance.sdk.account.api.callback.EmailCallback
import com.bytedance.sdk.account.api.callback.LoginCallback
import com.bytedance.sdk.account.api.callback.UnbindCallback
import com.bytedance.sdk.account.api.response.ModelResponse
import com.bytedance.sdk.account.api.response.TokenResponse
import com.bytedance.sdk.account.api.response.UserResponse
import com.bytedance.sdk.account.api.result.EmailResult
import com.bytedance.sdk.account.api.result.LoginResult
import com.bytedance.sdk.account.api.result.SmsCodeKeyResult
import com.bytedance.sdk.account.api.result.UnbindResult
import com.bytedance.sdk.account.helper.AccountSdkHelper
import com.bytedance.sdk.account.profile.request.modify.ModifyUserInfoCallback
import com.bytedance.sdk.account.profile.request.modify.ModifyUserInfoResponse
import com.bytedance.sdk.account.request.base.RequestBaseD
import com.bytedance.sdk.account.request.base.RequestBaseN
import com.bytedance.sdk.account.request.base.RequestBaseO
import com.bytedance.sdk.account.request.base.RequestBaseQ
import com.bytedance.sdk.account.request.base.SimpleRequestBase
import com.bytedance.sdk.account.request.response.ResponseD
import com.bytedance.sdk.account.request.response.ResponseN
import com.bytedance.sdk.account.request.response.ResponseO
import com.bytedance.sdk.account.request.response.ResponseQ
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.view.FlutterView
import org.json.JSONObject

/**
 * Keeps no state of its own; each method fetches the SDK helpers or the session service with
 * App.sApp at the moment it runs.
 */
object AccountMethodHandler {

    private fun dispatchMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Matches the exact method name sent from Dart; updateUserInfo and updateUserAndSchool
        // share one handler, which reads the school argument for both.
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
                // Any other name, including a misspelled one, gets a not-implemented reply, so the
                // Dart future completes with an error instead of waiting.
                result.notImplemented()
            }
        }
    }


    fun registerChannel(flutterView: FlutterView) {
        // The Dart side must open a channel with exactly this name, otherwise its calls never
        // reach this handler.
        val methodChannel = MethodChannel(flutterView, "plugins.bytedance.io/account_method_custom")
        methodChannel.setMethodCallHandler { methodCall, result ->
            dispatchMethodCall(methodCall, result)
        }
    }

    /**
     * Arguments are read as nullable and passed on without checks, so a missing phone, SMSCode or
     * nwPassword reaches verifyMobileCode as null; QuickLoginCallback answers the call.
     */
    fun quickLogin(methodCall: MethodCall, result: MethodChannel.Result) {
        val phone = methodCall.argument<String>("phone")
        val code = methodCall.argument<String>("SMSCode")
        val psw = methodCall.argument<String>("nwPassword")
        AccountSdkHelper.getAccountApi(App.sApp).verifyMobileCode(phone, code, psw, QuickLoginCallback(result))
    }

    fun quickLoginContinue(methodCall: MethodCall, result: MethodChannel.Result) {
        // Expects the smsCodeKey that a 1011 reply from QuickLoginCallback or
        // QuickLoginOnlyCallback puts in its map; the key goes to checkLoginDevice unchanged.
        val smsCodeKey = methodCall.argument<String>("smsCodeKey")
        AccountSdkHelper.getAccountApi(App.sApp).checkLoginDevice(
            smsCodeKey,
            QuickLoginContinueCallback(result)
        )
    }

    /**
     * Reads the same three arguments as quickLogin but uses a different SDK call, and its callback
     * always adds smsCodeKey on a 1011 failure.
     */
    fun quickLoginOnly(methodCall: MethodCall, result: MethodChannel.Result) {
        val phone = methodCall.argument<String>("phone")
        val code = methodCall.argument<String>("SMSCode")
        val psw = methodCall.argument<String>("nwPassword")
        AccountSdkHelper.getAccountApi(App.sApp)
            .registerEmail(phone, code, psw, QuickLoginOnlyCallback(result))
    }

    fun resetPassword(methodCall: MethodCall, result: MethodChannel.Result) {
        val phone = methodCall.argument<String>("phone")
        val code = methodCall.argument<String>("SMSCode")
        val psw = methodCall.argument<String>("nwPassword")
        // The fourth argument is fixed at null; both outcomes are handled by
        // ResetPasswordCallback, which delegates to AccountResultSender.
        AccountSdkHelper.getAccountApi(App.sApp)
            .resetPassword(phone, code, psw, null, ResetPasswordCallback(result))
    }

    fun modifyPassword(methodCall: MethodCall, result: MethodChannel.Result) {
        val code = methodCall.argument<String>("SMSCode")
        val psw = methodCall.argument<String>("nwPassword")
        // Reads no phone argument, only SMSCode and nwPassword, and fixes the third argument at
        // null.
        AccountSdkHelper.getAccountApi(App.sApp)
            .switchAccountBind(code, psw, null, ModifyPasswordCallback(result))
    }

    fun requestValidateSmsCode(methodCall: MethodCall, result: MethodChannel.Result) {
        // A missing codeType becomes -1 before it is passed on, and the third argument is always
        // false.
        val type = methodCall.argument<Int>("codeType") ?: -1
        val code = methodCall.argument<String>("SMSCode")
        AccountSdkHelper.getAccountApi(App.sApp).sendEmailCode(
            code,
            type,
            false,
            ValidateSmsCodeCallback(result)
        )
    }

    fun updateUserInfo(methodCall: MethodCall, result: MethodChannel.Result) {
        val name = methodCall.argument<String>("name")
        val avatar = methodCall.argument<String>("avatar")
        // Only a non-empty name and avatar are added; for example name "Li" with avatar "" gives
        // {name=Li}, and a call with neither sends an empty map.
        val params: MutableMap<String, Any> = mutableMapOf()
        if (!name.isNullOrEmpty()) {
            params["name"] = name
        }
        if (!avatar.isNullOrEmpty()) {
            params["avatar"] = avatar
        }
        // extParams stays null unless school is non-empty; school "X" gives {"school":"X"}, while
        // a missing or empty school passes null.
        var extParams: JSONObject? = null
        val school = methodCall.argument<String>("school")
        if (!school.isNullOrEmpty()) {
            extParams = JSONObject()
            extParams.put("school", school)
        }
        AccountSdkHelper.getProfileManager(App.sApp)
            .modifyUserInfo(params, extParams, UpdateUserInfoCallback(result))
    }

    fun hasMobileSetPassword(methodCall: MethodCall, result: MethodChannel.Result) {
        // The phone goes to logoutDevice together with the fixed string "mobile";
        // MobileHasPasswordCallback turns the reply into a hasSet flag.
        val phone = methodCall.argument<String>("phone")
        AccountSdkHelper.getAccountApi(App.sApp)
            .logoutDevice(phone, "mobile", MobileHasPasswordCallback(result))
    }


    fun scanQrcode(methodCall: MethodCall, result: MethodChannel.Result) {
        // The token is passed to unbindMobile unchanged; on success the reply carries a csrfToken,
        // the same name as the argument confirmQrcode reads.
        val token = methodCall.argument<String>("token")
        AccountSdkHelper.getAccountApi(App.sApp).unbindMobile(
            token,
            ScanQrcodeCallback(result)
        )
    }

    fun confirmQrcode(methodCall: MethodCall, result: MethodChannel.Result) {
        val token = methodCall.argument<String>("token")
        val csrfToken = methodCall.argument<String>("csrfToken")
        // A missing decision becomes 0, and the value is sent as its decimal string, so 1 travels
        // as "1".
        val decision = methodCall.argument<Int>("decision") ?: 0
        AccountSdkHelper.getAccountApi(App.sApp)
            .oneKeyLogin(token, decision.toString(), csrfToken, ConfirmQrcodeCallback(result))
    }

    fun isContainTeacherInfoInit(methodCall: MethodCall, result: MethodChannel.Result) {

        // The key is the fixed prefix plus userId, so userId 42 reads key_is_teacher_info_init42,
        // which keeps the flags of different users on one device apart.
        val userId = AccountSdkHelper.getSessionService(App.sApp).userId
        val res = hashMapOf<String, Any>()
        // Reports whether the key exists at all, unlike isTeacherInfoInit, which reads the stored
        // value and gives false both when unset and when false was stored.
        val isInit = ConfigPrefs.contains2("key_is_teacher_info_init" + userId)
        res["isContainTeacherInfoInit"] = isInit
        result.success(res)
    }

    fun isLogin(methodCall: MethodCall, result: MethodChannel.Result) {

        // The answer is wrapped in a map, so Dart reads it under "isLogin" rather than as a bare
        // boolean.
        val isLogin = AccountSdkHelper.getSessionService(App.sApp).isLoggedIn()
        val res = hashMapOf<String, Any>()
        res["isLogin"] = isLogin
        result.success(res)
    }

    fun setLogin(methodCall: MethodCall, result: MethodChannel.Result) {
        // A missing isLogin argument is treated as false and is still written to the session.
        val isLogin = methodCall.argument<Boolean>("isLogin") ?: false
        AccountSdkHelper.getSessionService(App.sApp).setLoggedIn(isLogin)
        // Replies with null once the flag has been written, so Dart only learns that the call
        // completed.
        result.success(null)
    }

    fun isTeacherInfoInit(methodCall: MethodCall, result: MethodChannel.Result) {
        val userId = AccountSdkHelper.getSessionService(App.sApp).userId
        val res = hashMapOf<String, Any>()
        // The default false covers a user for whom the flag was never written.
        val isTeacherInfoInit = ConfigPrefs.getBoolean2("key_is_teacher_info_init" + userId, false)
        res["isTeacherInfoInit"] = isTeacherInfoInit
        result.success(res)
    }

    fun setTeacherInfoInit(methodCall: MethodCall, result: MethodChannel.Result) {
        val userId = AccountSdkHelper.getSessionService(App.sApp).userId
        // Written under the current user's key; a missing argument stores false, after which
        // isContainTeacherInfoInit reports true for that user.
        val isTeacherInfoInit = methodCall.argument<Boolean>("isTeacherInfoInit") ?: false
        ConfigPrefs.putBoolean2("key_is_teacher_info_init" + userId, isTeacherInfoInit)
        result.success(null)
    }

    fun getUserId(methodCall: MethodCall, result: MethodChannel.Result) {
        val userId = AccountSdkHelper.getSessionService(App.sApp).userId
        val res = hashMapOf<String, Any>()
        // userId is put in the map as the session service returns it, with no conversion.
        res["userId"] = userId
        result.success(res)
    }


    /**
     * Holds the Result of one quickLogin call and answers it from onSuccess or onFailure, both of
     * which reply through result.success except where sendAccountResult is used.
     */
    class QuickLoginCallback(private val result: MethodChannel.Result) :
        RequestBaseO() {
        override fun onSuccess(response: ModelResponse<ResponseO?>?) {
            // onSuccess can still receive a response whose success flag is false or null. That case is answered
            // as success=false, with errorCode -1 and the fallback description when the fields are
            // null. The Dart caller must check "success" rather than rely on a channel error.
            if (response?.success == true) {
                val res = hashMapOf<String, Any>()
                res["success"] = true
                result.success(res)
            } else {
                val res = hashMapOf<String, Any>()
                res["success"] = false
                res["errorCode"] = response?.errorCode ?: -1
                res["description"] = response?.errorMessage ?: "请求失败"
                if (response is SmsCodeKeyResult<*>) {
                    res["smsCodeKey"] = response.smsCodeKey
                }
                result.success(res)
            }
        }

        override fun onFailure(
            response: ModelResponse<ResponseO?>?,
            errorCode: Int
        ) {
            // Error 1011 is answered through result.success with success=false and, when the
            // response is a SmsCodeKeyResult, its smsCodeKey. This is the same key name that quickLoginContinue
            // reads as its argument. Every other failure, including a null response, goes to
            // sendAccountResult instead.
            if (response == null || response.errorCode != 1011) {
                sendAccountResult(result, response)
            } else {
                // error 1011 is answered as a regular result
                val res = hashMapOf<String, Any>()
                res["success"] = false
                res["errorCode"] = response.errorCode
                res["description"] = response.errorMessage ?: "请求失败"
                if (response is SmsCodeKeyResult<*>) {
                    res["smsCodeKey"] = response.smsCodeKey
                }
                result.success(res)
            }
        }
    }

    /**
     * Both outcomes are delegated, success to sendSessionResult and failure to sendAccountResult;
     * the errorCode parameter is not read.
     */
    class QuickLoginContinueCallback(private val result: MethodChannel.Result) :
        CaptchaCallback() {
        override fun onSuccess(response: UserResponse?) {
            sendSessionResult(result, response)
        }

        override fun onFailure(response: UserResponse?, errorCode: Int) {
            sendAccountResult(result, response)
        }
    }

    /**
     * Handles quickLoginOnly replies in the same way as QuickLoginCallback; the two differ only in
     * how a 1011 failure fills smsCodeKey.
     */
    class QuickLoginOnlyCallback(private val result: MethodChannel.Result) :
        RequestBaseN() {
        override fun onSuccess(response: ModelResponse<ResponseN?>?) {
            if (response?.success == true) {
                val res = hashMapOf<String, Any>()
                res["success"] = true
                result.success(res)
            } else {
                val res = hashMapOf<String, Any>()
                res["success"] = false
                res["errorCode"] = response?.errorCode ?: -1
                res["description"] = response?.errorMessage ?: "请求失败"
                if (response is SmsCodeKeyResult<*>) {
                    res["smsCodeKey"] = response.smsCodeKey
                }
                result.success(res)
            }
        }

        override fun onFailure(
            response: ModelResponse<ResponseN?>?,
            errorCode: Int
        ) {
            // A null response and any code other than 1011 go to sendAccountResult.
            if (response == null || response.errorCode != 1011) {
                sendAccountResult(result, response)
            } else {
                // error 1011 is answered as a regular result
                val res = hashMapOf<String, Any>()
                res["success"] = false
                res["errorCode"] = response.errorCode
                res["description"] = response.errorMessage ?: "请求失败"
                // Here the key comes from response.payload?.smsCodeKey rather than from a SmsCodeKeyResult cast, and an empty
                // string stands in when it is missing, so this map always carries smsCodeKey.
                res["smsCodeKey"] = response.payload?.smsCodeKey ?: ""
                result.success(res)
            }
        }
    }

    /**
     * Like the other delegating callbacks, ignores the errorCode parameter and passes only the
     * response on.
     */
    class ResetPasswordCallback(private val result: MethodChannel.Result) :
        RequestBaseQ() {
        override fun onSuccess(response: ModelResponse<ResponseQ?>?) {
            sendSessionResult(result, response)
        }

        override fun onFailure(
            response: ModelResponse<ResponseQ?>?,
            errorCode: Int
        ) {
            sendAccountResult(result, response)
        }
    }

    class ModifyPasswordCallback(private val result: MethodChannel.Result) :
        RequestBaseD() {
        override fun onSuccess(response: ModelResponse<ResponseD?>?) {
            sendSessionResult(result, response)
        }

        override fun onFailure(
            response: ModelResponse<ResponseD?>?,
            errorCode: Int
        ) {
            sendAccountResult(result, response)
        }
    }

    /**
     * Answers requestValidateSmsCode by delegating, success to sendSessionResult and failure to
     * sendAccountResult.
     */
    class ValidateSmsCodeCallback(private val result: MethodChannel.Result) :
        SimpleRequestBase() {
        override fun onSuccess(response: TokenResponse?) {
            sendSessionResult(result, response)
        }

        override fun onFailure(response: TokenResponse?, errorCode: Int) {
            sendAccountResult(result, response)
        }
    }

    class MobileHasPasswordCallback(private val result: MethodChannel.Result) :
        EmailCallback() {
        override fun onSuccess(response: EmailResult?) {
            // hasSet falls back to true when the response or its hasSet field is null, so a null
            // response still reports success with hasSet=true.
            val res = hashMapOf<String, Any?>(
                "success" to true,
                "hasSet" to (response?.hasSet ?: true)
            )
            result.success(res)
        }

        override fun onFailure(response: EmailResult?, errorCode: Int) {
            // Failures, whatever their code, are delegated to sendAccountResult.
            sendAccountResult(result, response)
        }
    }

    /**
     * Never reads errorCode; every reply goes through result.success, and the fallback text stands
     * in when no errorMessage is given.
     */
    class ScanQrcodeCallback(private val result: MethodChannel.Result) :
        UnbindCallback() {
        override fun onFailure(response: UnbindResult?, errorCode: Int) {
            val res = hashMapOf<String, Any>()
            // A failure is answered through result.success carrying only errorMessage, the same
            // shape as the failure branch of onSuccess.
            res["errorMessage"] = response?.errorMessage ?: "请求失败"
            result.success(res)
        }

        override fun onSuccess(response: UnbindResult?) {
            // A success flag without a non-empty csrfToken still counts as failure. The Dart side tells
            // the outcomes apart by whether the map holds "csrfToken" or "errorMessage", never by
            // a channel error.
            if (response?.success == true && !response.csrfToken.isNullOrEmpty()) {
                val res = hashMapOf<String, Any>()
                res["csrfToken"] = response.csrfToken
                result.success(res)
            } else {
                val res = hashMapOf<String, Any>()
                res["errorMessage"] = response?.errorMessage ?: "请求失败"
                result.success(res)
            }
        }

    }

    class ConfirmQrcodeCallback(private val result: MethodChannel.Result) :
        LoginCallback() {
        /**
         * Failures return only errorMessage, the same key the else branch of onSuccess uses, so
         * Dart checks for that key rather than a channel error.
         */
        override fun onFailure(response: LoginResult?, errorCode: Int) {
            val res = hashMapOf<String, Any>()
            res["errorMessage"] = response?.errorMessage ?: "请求失败"
            result.success(res)
        }

        override fun onSuccess(response: LoginResult?) {
            if (response?.success == true
            ) {
                try {
                    val res = hashMapOf<String, Any>()
                    // isSuccess is the string "true", not a boolean, so Dart must compare it as a
                    // string.
                    res["isSuccess"] = "true"
                    result.success(res)
                } catch (e: Exception) {
                    println(e)
                }
            } else {
                val res = hashMapOf<String, Any>()
                res["errorMessage"] = response?.errorMessage ?: "请求失败"
                result.success(res)
            }

        }

    }

    class UpdateUserInfoCallback(private val result: MethodChannel.Result) :
        ModifyUserInfoCallback() {
        /**
         * The response is not read; any call that reaches onSuccess answers success=true.
         */
        override fun onSuccess(response: ModifyUserInfoResponse) {
            val res = hashMapOf<String, Any?>()
            res["success"] = true
            result.success(res)
        }

        override fun onFailure(response: ModifyUserInfoResponse, errorCode: Int) {
            // The only callback that calls result.error directly; the SDK code becomes the error
            // code string, so 1011 arrives as "1011" and Dart sees a PlatformException rather than
            // a map.
            result.error(errorCode.toString(), response.message, response.details)
        }
    }

}
