// Stand-in for the account (passport) SDK: host-side account config (prompt switch, off).
package sdk.host.account.config;

public class AccountConfig {
    private static final AccountConfig INSTANCE = new AccountConfig();

    public static AccountConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPromptEnabled() {
        return false;
    }
}
