// Stand-in for the account (passport) SDK: URL settings (plain http or https).
package com.bytedance.sdk.account.utils;

public class UrlSettings {
    private final boolean useHttp;

    public UrlSettings(boolean useHttp) {
        this.useHttp = useHttp;
    }

    public boolean useHttp() {
        return useHttp;
    }
}
