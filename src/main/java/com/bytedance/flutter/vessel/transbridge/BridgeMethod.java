package com.bytedance.flutter.vessel.transbridge;

import com.bytedance.transbridgefluimpl.models.BridgeMethods;

/**
 * A single public bridge method registered under its full name.
 */
public abstract class BridgeMethod extends BridgeMethods.PublicMethod {
}
