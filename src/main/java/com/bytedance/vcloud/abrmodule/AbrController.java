/*
 * Declares the controller lifecycle: init takes the initial parameters and a play-state supplier,
 * start and stop run it, getDecision and getResult return ABRResult, and release ends it.
 */
package com.bytedance.vcloud.abrmodule;

import java.util.Map;

public interface AbrController {
    void init(IInitParams initParams, IPlayStateSupplier supplier);

    void release();

    void setDeviceInfo(IDeviceInfo deviceInfo);

    void setListener(IABRInfoListener listener);

    void setResolution(int width, int height);

    void start();

    void stop();

    ABRResult getDecision();

    ABRResult getResult();

    void updateParams(Map<String, Object> params, Map<String, Object> extras);
}
