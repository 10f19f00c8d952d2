// Stand-in for the account token SDK: one header of a reply, as handed to TokenStore.
package account.sdk.token.store;

public class TokenHeader {
    public final String name;
    public final String value;

    public TokenHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
