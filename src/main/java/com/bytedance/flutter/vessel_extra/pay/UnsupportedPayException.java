package com.bytedance.flutter.vessel_extra.pay;

/**
 * The pay request names a way of paying that no session supports.
 */
public class UnsupportedPayException extends PayException {
    public UnsupportedPayException() {
        super(0);
    }
}
