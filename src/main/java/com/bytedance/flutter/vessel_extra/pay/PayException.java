package com.bytedance.flutter.vessel_extra.pay;

/**
 * A pay session that cannot start; errResId names the message (a string resource), 0 for none.
 */
public class PayException extends Exception {
    private final int errResId;

    public PayException(int errResId) {
        this.errResId = errResId;
    }

    public int getErrResId() {
        return errResId;
    }
}
