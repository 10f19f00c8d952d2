package com.bytedance.flutter.vessel_extra.pay;

/**
 * A WeChat pay request on a device without WeChat.
 */
public class WXNotInstalledException extends PayException {
    public WXNotInstalledException() {
        super(0);
    }
}
