// Stand-in for the account (passport) SDK's config access: the passport host is the one the app
// gives the platform setup (f.h.a.d.c, NetworkInitializer's DOMAIN); no URL settings (https).
package platform.sdk.account.config;

import com.bytedance.sdk.account.utils.UrlSettings;

public final class AccountSdkConfig {
    public interface HostProvider {
        String getHost();
    }

    private AccountSdkConfig() {
    }

    public static UrlSettings getUrlSettings() {
        return null;
    }

    public static HostProvider getHostProvider() {
        return () -> f.h.a.d.c.config() == null ? null : f.h.a.d.c.config().a();
    }
}
