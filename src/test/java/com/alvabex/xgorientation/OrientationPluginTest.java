/*
 * Checks that accelerometer readings reach Dart as orientation numbers on the
 * xg_orientation_change event channel, and that xg_orientation answers queries and
 * screen-orientation requests. The test registers a shadow accelerometer, switches auto-rotate on,
 * starts MainActivity and agrees on the SDK init channel. It then records event envelopes, starts
 * listening and the sensor, and feeds angles through tilt(). Readings made after endSensor must
 * produce no further events.
 */
package com.alvabex.xgorientation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.bytedance.eark.helper.network.DartSide;
import com.bytedance.eark.helper.ui.MainActivity;

import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class OrientationPluginTest {
    /**
     * Decoded event envelopes from the orientation event channel, in arrival order.
     */
    private final List<Object> events = new ArrayList<>();

    /** Tilts the device so the orientation listener reads the given angle (0 upright, clockwise). */
    public static void tilt(ShadowSensorManager sensors, Sensor sensor, int degrees) {
        // Angle a = 90° − degrees turns clockwise device rotation into a direction for the gravity
        // vector in the screen's x/y plane.
        double a = Math.toRadians(90 - degrees);
        // x = −9.8·cos(a) and y = 9.8·sin(a): 0 degrees gives a = 90° and (0, 9.8), gravity along
        // +y; 90 degrees gives a = 0 and (−9.8, 0). Every reading has timestamp 1 and z = 0.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor,
                new float[]{(float) (-9.8 * Math.cos(a)), (float) (9.8 * Math.sin(a)), 0f}).setTimestamp(1).build());
    }

    @Test
    public void sensorReadingsReachDartAsOrientationOrdinals() {
        // The shadow of the application's SensorManager lets the test add a sensor and push
        // readings to whatever listeners the plugin registers.
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(manager);
        // The accelerometer is added before the activity is built.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(sensor);
        // Auto-rotate is switched on in system settings before the activity starts.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // DartSide wraps the activity's native view, so calls go through the same messenger the
        // plugins registered on.
        DartSide dart = new DartSide(activity.getFlutterView().getFlutterNativeView());
        dart.call("plugins.bytedance.io/application_sdk_init_channel", "agree", null);
        dart.view.setDartHandler((channel, message) -> {
            if (channel.equals("xg_orientation_change")) {
                events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message));
            }
            return null;
        });

        // Before any sensor reading, the device orientation is 0, the same value the first event
        // carries.
        assertEquals(0, dart.call("xg_orientation", "getDeviceOrientation", null));
        // Listening on the event channel sends the current value straight away; this is the
        // leading 0 in the expected events.
        dart.call("xg_orientation_change", "listen", true);
        // Readings only turn into events after beginSensor.
        dart.call("xg_orientation", "beginSensor", null);
        tilt(sensors, sensor, 0);
        tilt(sensors, sensor, 10);
        tilt(sensors, sensor, 100);
        tilt(sensors, sensor, 30);
        tilt(sensors, sensor, 260);
        tilt(sensors, sensor, 180);
        // After endSensor the 90 reading below must not produce an event or change the stored
        // orientation.
        dart.call("xg_orientation", "endSensor", null);
        tilt(sensors, sensor, 90);

        // unknown at listen, then portrait, landscapeRight, landscapeLeft, portraitUpsideDown;
        // 10 and 30 keep the previous value, and nothing arrives once the sensor ends.
        assertEquals(Arrays.asList(0, 1, 4, 3, 2), events);
        // The stored orientation is still 2, from the 180 reading made before endSensor, and not
        // from the later 90.
        assertEquals(2, dart.call("xg_orientation", "getDeviceOrientation", null));

        // A reading near 90 (left side up) is landscapeRight; asking for it turns the screen to
        // reverse landscape, so the content stays upright.
        dart.call("xg_orientation", "setSystemInterfaceOrientation", 4);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
    }
}
