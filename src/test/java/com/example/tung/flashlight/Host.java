package com.example.tung.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** The host's part, as a phone has it: a camera with a flash (or no camera), the app's sounds playable, touches and time. */
public final class Host {

    /**
     * Call this before the app starts. It sets the flash feature, adds camera "0" with its torch
     * off when there is a flash, and registers the five sounds so that MediaPlayer.create finds
     * them.
     */
    public static void phone(boolean flash) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        if (flash) {
            shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
            try {
                // Gives camera "0" a known torch state, which torch() reads.
                cameras.setTorchMode("0", false);
            } catch (CameraAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int sound : new int[] {R.raw.am_button_black, R.raw.button_click, R.raw.sound_button, R.raw.tick, R.raw.torch_tick}) {
            // Each sound gets a length of 100 ms and no preparation delay, so players made from
            // these resource URIs can play to completion.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** Gives the phone a compass: a magnetic field sensor and an accelerometer. */
    public static void compass() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** The phone lies flat with magnetic north on its left, a little ahead: it points east, at 80°. */
    public static void pointEast(Context screen) {
        SensorManager sensors = screen.getSystemService(SensorManager.class);
        // North lies at (-30, 5) in the phone's plane: atan(30/5) ≈ 80.5° counterclockwise from
        // its top, so the top points about 80° clockwise from north. The -40 is the downward part
        // of the field. The same pair is sent twenty times with rising timestamps, so a listener
        // that averages readings still ends on these values.
        for (int i = 0; i < 20; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0, 0, 9.81f}).setTimestamp(i + 1).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), new float[] {-30, 5, -40}).setTimestamp(i + 1).build());
        }
    }

    /** Whether the camera's torch is on. */
    public static boolean torch() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).getTorchMode("0");
    }

    public static void touch(View view, int action, float x, float y) {
        // The event is created with times 0 and meta state 0, and recycle() returns it to the pool
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The touch lands at (1, 1) inside the view; the click it posts runs only when the looper next
     * idles.
     */
    public static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /** Taps the middle of the view where it shows on the screen: the touch goes to whichever view there takes it. */
    public static void tapOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a 100×40 view at (20, 300) is touched at (70, 320).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        touch(view.getRootView(), MotionEvent.ACTION_UP, x, y);
        // Runs the click that the up touch posted.
        idle(0);
    }

    /** Touches a round control at the angle, clockwise from its top, as the finger goes down and up. */
    public static void turn(View dial, double degrees) {
        // The touch falls 0.45 of the size from the centre, on the ring. At 90° on a 200×200 dial
        // that is (190, 100).
        float x = (float) (dial.getWidth() * (0.5 + 0.45 * Math.sin(Math.toRadians(degrees))));
        float y = (float) (dial.getHeight() * (0.5 - 0.45 * Math.cos(Math.toRadians(degrees))));
        touch(dial, MotionEvent.ACTION_DOWN, x, y);
        // The finger stays down for a second and the looper idles after release, so whatever the
        // dial does on press or release has run.
        idle(1000);
        touch(dial, MotionEvent.ACTION_UP, x, y);
        idle(1000);
    }

    public static void idle(long millis) {
        // Moves the main looper's clock forward and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles until the condition holds, for 5 s at most; returns how long that took on the app's clock. */
    public static long idleUntil(BooleanSupplier condition) {
        long start = SystemClock.uptimeMillis();
        // Time moves in 5 ms steps, so the results are exact only to about 5 ms, which is the
        // delta the tests allow.
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() - start < 5000) {
            idle(5);
        }
        return SystemClock.uptimeMillis() - start;
    }

    /** Lets the app's background threads and the main looper run until the condition holds, for 5 s at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Real sleeps let background threads run, and each pass also moves the looper 10 ms, so
        // 500 passes give 5 s on both clocks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        return condition.getAsBoolean();
    }

    private Host() {
    }
}
