package com.bytedance.transbridgefluimpl.hooks;

import com.bytedance.transbridge.core.IBridgeMethod;

/**
 * A method registered with Bridges.registerHooks that takes the place of the bridge method of the
 * same name.
 */
public interface IBridgeHook extends IBridgeMethod {
}
