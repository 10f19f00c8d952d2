/*
 * Host queries for the kind of network in use and the Wi-Fi name.
 */
package com.bytedance.flutter.vessel.host.api.device;

public interface IHostConnectivityService {
    /**
     * 0 wifi, 1 mobile, 2 none.
     */
    int checkConnectivity();

    String getWifiName();
}
