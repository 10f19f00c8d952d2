/*
 * Builds absolute passport URLs for account info, auth bind, switch-bind, unbind and logout by
 * joining a scheme, the configured host and a fixed path.
 */
package com.bytedance.sdk.account.api;

public class AccountUrls {
    /**
     * Uses https when no UrlSettings exist; only a present config whose useHttp() returns true
     * selects http. The host is read again on every call.
     */
    private static String buildHttpUrl(String str) {
        com.bytedance.sdk.account.utils.UrlSettings config = platform.sdk.account.config.AccountSdkConfig.getUrlSettings();
        if (config == null || !config.useHttp()) {
            return "https://" + getHost() + str;
        } else {
            return "http://" + getHost() + str;
        }
    }

    public static String getAccountInfoUrl() {
        return buildHttpUrl("/passport/account/info/v2/");
    }

    public static String getAuthBindUrl() {
        return buildHttpUrl("/passport/auth/bind/");
    }

    public static String getAuthSwitchBindUrl() {
        return buildHttpUrl("/passport/auth/switch_bind/");
    }

    public static String getAuthUnbindUrl() {
        return buildHttpUrl("/passport/auth/unbind/");
    }

    public static String getHost() {
        return platform.sdk.account.config.AccountSdkConfig.getHostProvider().getHost();
    }

    public static String getUserLogoutUrl() {
        return buildHttpUrl("/passport/user/logout/");
    }
}
