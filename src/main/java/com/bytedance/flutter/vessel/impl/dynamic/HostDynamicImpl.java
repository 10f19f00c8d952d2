package com.bytedance.flutter.vessel.impl.dynamic;

import com.bytedance.flutter.vessel.host.api.IHostDynamicService;

import org.json.JSONObject;

/**
 * The app ships no dynamically delivered kernel apps, so no package has kernel app info.
 */
public class HostDynamicImpl implements IHostDynamicService {
    @Override
    public JSONObject getKernelAppInfo(String packageName) {
        return null;
    }
}
