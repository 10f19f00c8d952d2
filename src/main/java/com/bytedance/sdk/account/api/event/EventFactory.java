/*
 * Creates an Event for the given EventTrigger.
 */
package com.bytedance.sdk.account.api.event;

public interface EventFactory {
    Event createEvent(final EventTrigger trigger);
}
