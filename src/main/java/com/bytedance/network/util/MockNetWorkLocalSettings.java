package com.bytedance.network.util;

/**
 * Local setting "mock_network_type": the network type a debug build pretends to have. Implemented
 * by MockNetWorkLocalSettings$$Impl over the settings storage.
 */
public interface MockNetWorkLocalSettings {
    String getMockNetworkType();

    void setMockNetworkType(String mockNetworkType);
}
