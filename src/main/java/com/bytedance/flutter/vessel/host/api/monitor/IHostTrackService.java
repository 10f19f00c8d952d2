/*
 * Host analytics: an older category/action event form and a named-event form with string params.
 */
package com.bytedance.flutter.vessel.host.api.monitor;

import java.util.Map;

public interface IHostTrackService {
    void sendEvent(String category, String subCategory, String action, long value, long extValue, Map<String, String> extras);

    void sendEventV3(String event, Map<String, String> params);
}
