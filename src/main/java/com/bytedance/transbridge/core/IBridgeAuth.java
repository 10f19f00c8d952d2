package com.bytedance.transbridge.core;

/**
 * Decides whether a bridge call may run; Bridges.call asks every registered one.
 */
public interface IBridgeAuth {
    boolean auth(IBridgeContext context, IBridgeMethod method);
}
