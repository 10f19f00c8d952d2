/*
 * Checks that the router's two channels have handlers after MainActivity starts, and that a call
 * to one of them answers null.
 */
package com.bytedance.driver.bdsmartrouter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.eark.helper.network.DartSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterPluginTest {
    @Test
    public void routerChannelAnswersNotImplemented() {
        DartSide dart = DartSide.startMainActivity();
        // The router's handlers are registered; a not-implemented reply reaches Dart as an empty reply.
        assertTrue(dart.view.hasMessageHandler("bd_smart_router"));
        assertTrue(dart.view.hasMessageHandler("com.bytedance.driver/router"));
        assertNull(dart.call("bd_smart_router", "open", "eark://main"));
    }
}
