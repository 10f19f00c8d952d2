// Stand-in for the account (passport) SDK: reply of a profile change.
package com.bytedance.sdk.account.profile.request.modify;

import com.bytedance.sdk.account.profile.request.modify.model.AuditInfo;
import com.bytedance.sdk.account.profile.request.modify.model.UserProfileInfo;

import org.json.JSONObject;

public class ModifyUserInfoResponse {
    public String message;
    public String details;
    public UserProfileInfo currentInfo;
    public AuditInfo pgcAuditInfo;
    public AuditInfo verifiedAuditInfo;
    public JSONObject data;
}
