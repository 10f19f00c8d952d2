package com.bytedance.flutter.vessel.transbridge;

import com.bytedance.transbridgefluimpl.models.BridgeMethods;

/**
 * A bridge module: its @SubMethod methods are registered as "Module.method".
 */
public abstract class BridgeModule extends BridgeMethods.ComposeMethod {
}
