package com.bytedance.flutter.vessel.host.api;

import org.json.JSONObject;

/**
 * Information on dynamically delivered kernel apps (plugin packages).
 */
public interface IHostDynamicService {
    JSONObject getKernelAppInfo(String packageName);
}
