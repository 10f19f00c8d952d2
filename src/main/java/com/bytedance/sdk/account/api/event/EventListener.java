/*
 * An Event that also receives a dismissal notice through onDismiss.
 */
package com.bytedance.sdk.account.api.event;

public interface EventListener extends Event {
    void onDismiss();
}
