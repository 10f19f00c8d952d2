/*
 * Declares wrappers for SensorManager's getDefaultSensor, registerListener and unregisterListener.
 * Each takes the manager as its first argument, so callers route sensor access through an
 * implementation instead of the manager.
 */
package com.bytedance.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public interface SensorProxy {
    Sensor getDefaultSensor(SensorManager sensorManager, int type);

    boolean registerListener(SensorManager sensorManager, SensorEventListener sensorEventListener, Sensor sensor, int samplingPeriodUs);

    void unregisterListener(SensorManager sensorManager, SensorEventListener sensorEventListener, Sensor sensor);
}
