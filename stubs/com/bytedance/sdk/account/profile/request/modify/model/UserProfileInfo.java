// Stand-in for the account (passport) SDK: editable profile fields (name, avatar, description).
package com.bytedance.sdk.account.profile.request.modify.model;

public class UserProfileInfo {
    private final String name;
    private final String avatarUrl;
    private final String description;

    public UserProfileInfo(String name, String avatarUrl, String description) {
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }
}
