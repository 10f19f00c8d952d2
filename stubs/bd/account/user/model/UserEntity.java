// Stand-in for the account (passport) SDK: full user profile entity.
package bd.account.user.model;

import bd.account.user.model.connect.PlatformConnect;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserEntity {
    public long userId;
    public String avatarUrl;
    public int gender;
    public String mobile;
    public String name;
    public String screenName;
    public boolean newUser;
    public String description;
    private final Map<String, PlatformConnect> connects = new LinkedHashMap<>();

    public Map<String, PlatformConnect> getConnects() {
        return connects;
    }
}
