// Stand-in for the account (passport) SDK: root of the SDK's callbacks.
package com.bytedance.sdk.account.base;

public abstract class BaseCallback {
}
