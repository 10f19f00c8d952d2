/*
 * Answers a location request from fixes the device already holds and never starts a new fix. It
 * checks permission, scans the enabled providers for the latest fix, and turns that fix into a map
 * of coordinates, accuracy and time. Each of its early exits ends the call with one onError, and
 * success ends it with one onResult.
 */
package com.bytedance.flutter.vessel.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.bytedance.flutter.vessel.VesselManager;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.device.IHostLocationService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers Location.getLocation with the newest last-known location of the device's providers.
 */
public class HostLocationImpl implements IHostLocationService {

    @Override
    public void getLocation(JsonObject params, Calls.RCallBack<Map> callback) {
        Context context = VesselManager.getInstance().getContext();
        // Either permission is enough: the call fails early only when fine and coarse are both
        // denied.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onError(new VesselRuntimeException("no location permission"));
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists enabled providers only. An empty list leaves best null and
            // leads to the unavailable error below.
            List<String> providers = manager.getProviders(true);
            for (String provider : providers) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime. For example, gps at 1000 and network at
                // 1500 gives the network fix, and a tie keeps the fix of the provider seen first.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Access can still be refused at query time after the check above. The exception goes
            // to the caller unchanged.
            callback.onError(e);
            return;
        }
        if (best == null) {
            callback.onError(new VesselRuntimeException("location unavailable"));
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("latitude", best.getLatitude());
        result.put("longitude", best.getLongitude());
        result.put("altitude", best.getAltitude());
        // getAccuracy is a float and is widened here, so every value except timestamp goes out as
        // a double.
        result.put("accuracy", (double) best.getAccuracy());
        // Epoch milliseconds of the fix itself, not of this call, so an old cached fix shows an
        // old time here.
        result.put("timestamp", best.getTime());
        callback.onResult(result);
    }
}
