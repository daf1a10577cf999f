package com.example.tung.flashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The host's part, as a phone has it: a camera with a flash (or no camera), the app's sounds playable, touches and time. */
final class Host {

    static void phone(boolean flash) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        CameraManager cameras = app.getSystemService(CameraManager.class);
        if (flash) {
            shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
            try {
                cameras.setTorchMode("0", false);
            } catch (CameraAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int sound : new int[] {R.raw.am_button_black, R.raw.button_click, R.raw.sound_button, R.raw.tick, R.raw.torch_tick}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** Whether the camera's torch is on. */
    static boolean torch() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).getTorchMode("0");
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /** Touches a round control at the angle, clockwise from its top, as the finger goes down and up. */
    static void turn(View dial, double degrees) {
        float x = (float) (dial.getWidth() * (0.5 + 0.45 * Math.sin(Math.toRadians(degrees))));
        float y = (float) (dial.getHeight() * (0.5 - 0.45 * Math.cos(Math.toRadians(degrees))));
        touch(dial, MotionEvent.ACTION_DOWN, x, y);
        idle(1000);
        touch(dial, MotionEvent.ACTION_UP, x, y);
        idle(1000);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles until the condition holds, for 5 s at most; returns how long that took on the app's clock. */
    static long idleUntil(BooleanSupplier condition) {
        long start = SystemClock.uptimeMillis();
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() - start < 5000) {
            idle(5);
        }
        return SystemClock.uptimeMillis() - start;
    }

    /** Lets the app's background threads and the main looper run until the condition holds, for 5 s at most. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        return condition.getAsBoolean();
    }

    private Host() {
    }
}
