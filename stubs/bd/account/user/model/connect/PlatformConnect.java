// Stand-in for the account (passport) SDK: a third-party platform bound to the user.
package bd.account.user.model.connect;

public class PlatformConnect {
    public String platform;
    public String profileImageUrl;
    public String platformScreenName;
    public String platformUid;
}
