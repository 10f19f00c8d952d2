/*
 * A single action, fire(), which EventFactory takes when creating an Event.
 */
package com.bytedance.sdk.account.api.event;

public interface EventTrigger {
    void fire();
}
