package com.bytedance.flutter.vessel.host.api;

import android.content.Context;

/**
 * Opens a schema (or a package) in the host.
 */
public interface IHostRouteService {
    boolean handleSchema(Context context, String schema, Object extra);
}
