package com.bytedance.flutter.vessel.host.api.business;

/**
 * Posted on the host's message bus when a pay session ends.
 */
public class PayCallbackEvent {
    public final int errCode;

    public PayCallbackEvent(int errCode) {
        this.errCode = errCode;
    }
}
