/*
 * Single entry point that starts a created payment session; PaySession implements it.
 */
package com.bytedance.flutter.vessel_extra.pay;

/**
 * 支付启动器
 */
public interface PayLauncher {
    void start() throws PayException;
}
