/*
 * Empty marker type that EventFactory returns and EventListener extends.
 */
package com.bytedance.sdk.account.api.event;

public interface Event {
}
