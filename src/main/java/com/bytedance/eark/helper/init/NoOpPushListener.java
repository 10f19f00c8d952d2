/*
 * Offers one shared instance of a type that implements a and adds no members of its own.
 */
package com.bytedance.eark.helper.init;

import com.bytedance.push.r.a;

public final class NoOpPushListener implements a {
    public static final NoOpPushListener INSTANCE = new NoOpPushListener();

    private NoOpPushListener() {}
}
