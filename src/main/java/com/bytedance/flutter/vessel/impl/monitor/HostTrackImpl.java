/*
 * Implements the host tracking service by converting each extras or param map to a JSONObject,
 * leaving null as null, and forwarding it with the event fields to static methods of b and a;
 * sendEvent also passes VesselManager's context.
 */
package com.bytedance.flutter.vessel.impl.monitor;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.host.api.monitor.IHostTrackService;

import f.h.a.f.e.a;
import f.h.a.f.e.b;

import java.util.Map;

import org.json.JSONObject;

/**
 * 容器监控实现类.
 */
public class HostTrackImpl implements IHostTrackService {

    @Override
    public void sendEvent(String category, String subCategory, String action, long value, long extValue, Map<String, String> extras) {
        b.a(VesselManager.getInstance().getContext(), subCategory, category, action, value, extValue, extras != null ? new JSONObject(extras) : null);
    }

    @Override
    public void sendEventV3(String event, Map<String, String> param) {
        a.b(event, param != null ? new JSONObject(param) : null);
    }
}
