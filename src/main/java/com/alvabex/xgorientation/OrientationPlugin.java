/*
 * Bridges Android device orientation to Flutter over a method channel and an event channel. Method
 * calls return the cached orientation, enable or disable an OrientationEventListener, or request a
 * screen orientation from the current activity. The listener passes each sensor angle through
 * computeOrientation, which maps it into one of four 50-degree windows. updateOrientation then
 * pushes each change as an enum ordinal to the event sink, if one is attached. The cached
 * orientation field is shared by the sensor callback and the channel handlers, and it stays
 * unknown until the first angle lands in a window.
 */
package com.alvabex.xgorientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.OrientationEventListener;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class OrientationPlugin implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    private PluginRegistry.Registrar registrar;
    private EventChannel.EventSink eventSink;
    private OrientationEventListener orientationListener;
    /**
     * Last resolved orientation. Angles in the gaps between windows leave it unchanged.
     */
    private Orientation orientation = Orientation.unknown;

    private OrientationPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
    }

    /**
     * The listener is created lazily, so the first beginSensor call builds it.
     */
    private void startSensor() {
        getOrientationListener().enable();
    }

    private void stopSensor() {
        getOrientationListener().disable();
    }

    /**
     * Reads the system auto-rotate setting; if the read throws, it reports on, so sensor updates
     * keep flowing.
     */
    private boolean isAutoRotateOn() {
        try {
            return Settings.System.getInt(registrar.context().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 注册插件
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // 通道
        final MethodChannel methodChannel = new MethodChannel(registrar.messenger(), "xg_orientation");
        // One instance serves both channels, so the orientation cached from sensor updates is what
        // getDeviceOrientation and the event stream report.
        OrientationPlugin instance = new OrientationPlugin(registrar);
        methodChannel.setMethodCallHandler(instance);
        //事件通道注册
        final EventChannel eventChannel = new EventChannel(registrar.messenger(), "xg_orientation_change");
        eventChannel.setStreamHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getDeviceOrientation": // 直接返回当前设备方向
                // Sends the ordinal, e.g. 3 for landscapeLeft, so the receiving side must use the
                // same enum order.
                result.success(orientation.ordinal());
                break;
            case "beginSensor": // 开始监听设备方向改变
                startSensor();
                result.success(null);
                break;
            case "endSensor": // 结束监听设备方向
                stopSensor();
                result.success(null);
                break;
            case "setSystemInterfaceOrientation": // 设置UI方向
                Object arguments = call.arguments;
                // A non-integer argument is ignored, but the call still reports success.
                if (arguments instanceof Integer) {
                    applyOrientation(orientationFromIndex((int) arguments));
                }
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * 从枚举索引转换
     */
    private static Orientation orientationFromIndex(int index) {
        Orientation[] orientations = Orientation.values();
        // Expects an index from 0 to 4, matching the enum's ordinals.
        return orientations[index];
    }

    private void updateOrientation(int orient) {

        Orientation newOrientation = computeOrientation(orient);

        // Repeated angles within the same window produce no event.
        if (orientation == newOrientation) {
            return;
        }

        // The field updates even with no sink attached, so a later getDeviceOrientation or
        // onListen(true) sees the latest value.
        orientation = newOrientation;
        if (eventSink == null) {
            return;
        }

        eventSink.success(orientation.ordinal());
        Log.d("XgOrientationPlugin", "setDegree: " + orientation);
    }

    /**
     * 计算新方向
     *
     * @param orient 设备角度，-1 表示未知；不在任何区间内时方向不变
     */
    private Orientation computeOrientation(int orient) {

        if (orient == -1) {
            // Ignore unknown orientation (when the device is parallel to Earth's surface).
            return orientation;
        }

        Orientation newOrientation = orientation;
        // Windows are 50 degrees wide with 40-degree gaps between them. For example, 30 hits no
        // window and keeps the previous orientation, 100 gives landscapeRight, and 340 gives
        // portrait.
        if ((orient > 335 || orient <= 25)) {
            // Orientation portrait
            newOrientation = Orientation.portrait;
        } else if (orient > 65 && orient <= 115) {
            // Orientation landscape, left side up (the screen's reverse landscape)
            newOrientation = Orientation.landscapeRight;
        } else if (orient > 155 && orient <= 205) {
            // Orientation portrait inverted
            newOrientation = Orientation.portraitUpsideDown;
        } else if (orient > 245 && orient <= 295) {
            // Orientation landscape, right side up (the screen's landscape)
            newOrientation = Orientation.landscapeLeft;
        }

        return newOrientation;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.eventSink = events;
        // Only a Boolean true argument emits the cached value at once; otherwise the first event
        // waits for a change.
        if (arguments instanceof Boolean && (boolean) arguments) {
            // 开启监听时立即回调当前方向状态
            if (this.eventSink != null) {
                this.eventSink.success(orientation.ordinal());
            }
        }
    }

    @Override
    public void onCancel(Object arguments) {
        // After cancel, updateOrientation still tracks changes but emits nothing.
        this.eventSink = null;
    }

    private void applyOrientation(Orientation orientation) {
        Activity activity = registrar.activity();
        if (activity == null) return;
        // Any value not matched below, including unknown and portrait, requests portrait.
        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        switch (orientation) {

            // landscapeRight maps to reverse landscape and landscapeLeft to landscape, the same
            // pairing the comments in computeOrientation use.
            case landscapeRight:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case landscapeLeft:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case portraitUpsideDown:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;

        }

        activity.setRequestedOrientation(requestedOrientation);
    }

    public OrientationEventListener getOrientationListener() {
        if (orientationListener != null) {
            return orientationListener;
        }

        orientationListener = new OrientationEventListener(registrar.context()) {
            // Each callback rereads the auto-rotate setting. While it is off, angles are dropped
            // and the cached orientation stays at its last value.
            @Override
            public void onOrientationChanged(int orientation) {
                // 自动旋转按钮未开启，直接返回
                if (!isAutoRotateOn()) {
                    return;
                }

                // 方向改变
                updateOrientation(orientation);
            }
        };
        return orientationListener;
    }
}
