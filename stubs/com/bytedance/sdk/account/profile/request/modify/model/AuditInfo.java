// Stand-in for the account (passport) SDK: review state of a profile change (the stand-in never reviews).
package com.bytedance.sdk.account.profile.request.modify.model;

public class AuditInfo {
    public long lastUpdateTime;
    public boolean auditing;
    public UserProfileInfo auditInfo;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isAuditing() {
        return auditing;
    }

    public UserProfileInfo getAuditInfo() {
        return auditInfo;
    }
}
