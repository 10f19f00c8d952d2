/*
 * Builds absolute passport endpoint URLs for mobile, email, password, QR-code, device and cancel
 * flows. Each getter passes a fixed path to buildUrl, which reads the URL settings and the host
 * provider on every call. Nothing is cached, so a host or scheme change applies to the next URL
 * built. The two prefix fields are public and mutable, so reassigning either one changes every
 * later URL that uses that scheme.
 */
package com.bytedance.sdk.account.api;

public class ApiUrls {
    /**
     * These are not final, so any code can reassign them, and buildUrl and getBaseUrl use the new
     * value at once.
     */
    public static String httpsPrefix = "https://";
    public static String httpPrefix = "http://";

    /**
     * The two bind endpoints differ only in their trailing version segment, and callers choose
     * which one to request.
     */
    public static String getMobileBindV1Url() {
        return buildUrl("/passport/mobile/bind/v1/");
    }

    public static String getMobileBindV2Url() {
        return buildUrl("/passport/mobile/bind/v2/");
    }

    public static String getMobileChangeUrl() {
        return buildUrl("/passport/mobile/change/v1/");
    }

    public static String getPasswordChangeUrl() {
        return buildUrl("/passport/password/change/"); // 修改密码
    }

    public static String getMobileLoginUrl() {
        return buildUrl("/passport/mobile/login/");
    }

    public static String getSmsLoginUrl() {
        return buildUrl("/passport/mobile/sms_login/");
    }

    public static String getSmsLoginOnlyUrl() {
        return buildUrl("/passport/mobile/sms_login_only/");
    }

    public static String getRefreshCaptchaUrl() {
        return buildUrl("/passport/mobile/refresh_captcha/");
    }

    public static String getPasswordResetUrl() {
        return buildUrl("/passport/password/reset/");
    }

    public static String getSendCodeUrl() {
        return buildUrl("/passport/mobile/send_code/v1/");
    }

    public static String getMobileUnbindUrl() {
        return buildUrl("/passport/mobile/unbind/");
    }

    public static String getValidateCodeUrl() {
        return buildUrl("/passport/mobile/validate_code/v1/");
    }

    /**
     * This path sits under /passport/auth/ rather than /passport/mobile/ but goes through the same
     * buildUrl.
     */
    public static String getOneLoginContinueUrl() {
        return buildUrl("/passport/auth/one_login_continue/");
    }

    public static String getSetPasswordUrl() {
        return buildUrl("/passport/password/set/");
    }

    public static String getResetPasswordByTicketUrl() {
        return buildUrl("/passport/password/reset_by_ticket/");
    }

    /**
     * Looked up on each call rather than stored, so a change in the host provider shows up in the
     * next URL.
     */
    public static String getHost() {
        return platform.sdk.account.config.AccountSdkConfig.getHostProvider().getHost();
    }

    /**
     * Follows the same scheme rule as buildUrl but adds no path, giving only the prefix plus the
     * host.
     */
    public static String getBaseUrl() {
        com.bytedance.sdk.account.utils.UrlSettings config = platform.sdk.account.config.AccountSdkConfig.getUrlSettings();
        if (config != null && config.useHttp()) {
            return httpPrefix + getHost();
        } else {
            return httpsPrefix + getHost();
        }
    }

    public static String getConfirmQrcodeUrl() {
        return buildUrl("/passport/mobile/confirm_qrcode/");
    }

    public static String getScanQrcodeUrl() {
        return buildUrl("/passport/mobile/scan_qrcode/");
    }

    public static String getBindLoginUrl() {
        return buildUrl("/passport/mobile/bind_login/");
    }

    public static String getCancelDoUrl() {
        return buildUrl("/passport/cancel/do/");
    }

    public static String getCancelPostUrl() {
        return buildUrl("/passport/cancel/post/");
    }

    public static String getCheckCodeUrl() {
        return buildUrl("/passport/mobile/check_code/");
    }

    public static String getDeleteLoginDeviceUrl() {
        return buildUrl("/passport/safe/login_device/del/"); //退出设备登录
    }

    public static String getEmailBindUrl() {
        return buildUrl("/passport/email/bind/");
    }

    public static String getEmailCheckCodeUrl() {
        return buildUrl("/passport/email/check_code/");
    }

    public static String getCheckEmailRegisteredUrl() {
        return buildUrl("/passport/user/check_email_registered");
    }

    public static String getEmailLoginUrl() {
        return buildUrl("/passport/email/login/");
    }

    public static String getEmailRegisterUrl() {
        return buildUrl("/passport/email/register/v2/");
    }

    public static String getEmailRegisterVerifyLoginUrl() {
        return buildUrl("/passport/email/register_verify_login/");
    }

    public static String getEmailRegisterVerifyUrl() {
        return buildUrl("/passport/email/register_verify/");
    }

    public static String getEmailSendCodeUrl() {
        return buildUrl("/passport/email/send_code/");
    }

    public static String getResetPasswordByEmailUrl() {
        return buildUrl("/passport/password/reset_by_email_ticket/");
    }

    public static String getLogoutOthersUrl() {
        return buildUrl("/passport/account/logout_others/");
    }

    public static String getOneBindMobileUrl() {
        return buildUrl("/passport/auth/one_bind_mobile/");
    }

    public static String getOneBindMobileV2Url() {
        return buildUrl("/passport/auth/one_bind_mobile/v2/");
    }

    public static String getHasSetByMobileUrl() {
        return buildUrl("/passport/password/has_set_by_mobile/");// 获取是不是设置过密码
    }

    public static String buildUrl(String path) {
        com.bytedance.sdk.account.utils.UrlSettings config = platform.sdk.account.config.AccountSdkConfig.getUrlSettings();
        if (config != null && config.useHttp()) {
            return httpPrefix + getHost() + path;
        } else {
            return httpsPrefix + getHost() + path;
        }
    }
}
