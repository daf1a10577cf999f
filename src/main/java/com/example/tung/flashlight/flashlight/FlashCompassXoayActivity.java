/*
 * A torch screen with a rotary dial and a compass. Dragging the dial turns a touch point into an
 * angle, animates the dial there, and on release snaps it to the nearest 45° stop. When each
 * rotation animation ends, updateModeFromAngle maps the angle to a mode: torch off, steady light,
 * one of four blink speeds, or stops near 270° and 315° that also open other screens. Torch
 * changes run on worker threads through runFlashLoop, one at a time via flashLock and busy, with
 * stopBlink ending a running blink loop. Accelerometer and magnetometer readings are smoothed into
 * an azimuth that drives the degree text and a counter-rotating compass image, while consent and
 * banner ads load through requestConsent and loadAds.
 */
package com.example.tung.flashlight.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.tung.flashlight.ScreenActivity;
import com.flashlightsuper.tung.flashlight.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import unnamed.AppHelper;
import unnamed.BaseActivity;
import unnamed.ErrorDialog;
import unnamed.FlashState;
import unnamed.NotificationHelper;
import unnamed.Prefs;
import unnamed.SoundManager;
import unnamed.TorchHelper;

public class FlashCompassXoayActivity extends BaseActivity implements SensorEventListener {

    /**
     * Launcher preference read in onCreate; onActivityResult compares the stored value against it
     * to detect a change.
     */
    public int launcherMode;
    public SoundManager soundPlayer;

    // ── Views ────────────────────────────────────────────────────────────────
    public AdView adView;
    public ConsentForm consentForm;
    public Activity activity;
    public ImageView rotateButton, blinkImage;
    public ImageView compassImage;

    public ImageView soundImage;

    // ── Rotation/touch ───────────────────────────────────────────────────────
    public boolean touchEnabled = true;
    public float viewWidth  = 0;
    public float viewHeight = 0;
    public float targetAngle = 0;

    // ── Compass ──────────────────────────────────────────────────────────────
    public SensorManager sensorManager;
    public boolean hasCompass;
    public AppCompatTextView degreeText;
    public float currentDegree = 0;

    // ── Flash blink ──────────────────────────────────────────────────────────
    public boolean flashOn;
    public boolean steadyLight;
    public boolean destroyed;
    /**
     * True while one runFlashLoop body owns the torch; other loop threads wait until it clears.
     */
    public volatile boolean busy = false;
    /**
     * Raised by callers to end a blink loop; the next loop thread clears it once it holds busy, so
     * a raise before that point only affects the loop already running.
     */
    public volatile boolean stopBlink   = false;
    /**
     * Stops startBlink from spawning a second blink loop; it is set only after the new thread gets
     * past the busy wait.
     */
    public boolean blinkRunning = false;
    /**
     * Full half-period of a blink in ms, read on every cycle, so moving between modes 2 to 5
     * changes the speed of the running loop without a restart.
     */
    public int blinkDelay;
    /**
     * Indexed by mode minus 2, slowest first.
     */
    public final int[] blinkIntervals = {1000, 600, 300, 100};
    public final Object flashLock = new Object();
    /**
     * Low-pass filtered sensor vectors; they start at zero and move toward real readings over many
     * events.
     */
    public float[] mGravity = new float[3];
    public float[] mGeomagnetic = new float[3];

    public float azimuth = 0f;
    /**
     * Angle the compass image was last animated to, shifted by ±360 when needed so each turn takes
     * the short way.
     */
    public float currentAzimuth = 0f;
    /**
     * Current dial mode, 0 to 7; it starts at 0, so a first animation that lands near 0° changes
     * nothing.
     */
    public int mode = 0;

    /**
     * Set before finishing to hand off to another screen, so onDestroy keeps the notification.
     */
    public boolean skipNotification = false;


    // ─────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_compass_xoay);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before any Prefs read below.
        Prefs.init(getApplicationContext());
        activity = this;


        // Views must be bound first, because setupTouch attaches its listener to rotateButton.
        bindViews();
        setupTouch();

        if (Prefs.getBoolean("notification", true)) {
            NotificationHelper.show(activity, FlashCompassXoayActivity.class, false);
        }

        // Starts the dial at 45° with a short animation; its end calls updateModeFromAngle(45),
        // which selects steady light. That callback runs on the UI thread after onCreate returns,
        // so soundPlayer, created below, already exists when it plays the click.
        if (Prefs.getBoolean("autoFlash", true) && !"no_auto".equals(getIntent().getStringExtra("key_setting"))) {
            targetAngle = 45;
            animateRotation(0, 45, 100, 0);
        }

        launcherMode = Prefs.getInt("laucher", 0);

        soundPlayer = new SoundManager(this);

        // Needs soundPlayer, so it must stay after the line above.
        updateSoundIcon();

        // Compass
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // hasCompass becomes true only when a magnetic sensor exists; onResume, onPause and
        // onSensorChanged all check it before touching sensors.
        if (sensorManager != null) {
            if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
                hasCompass = true;
            } else {
                degreeText.setText("No Compass");
            }
        }

        // Ads + consent
        Prefs.getBoolean("ok_pc", false);
        if (1 == 0) {
            requestConsent();
        }
    }

    @Override
    public void onDestroy() {
        // Set first, so a loop thread that fails while shutting down does not show the error
        // dialog.
        destroyed = true;
        // Queues a loop thread that turns the torch off and then releases the camera.
        releaseCamera();
        cancelNotification();
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor callbacks while hidden; onResume registers them again.
        if (hasCompass) sensorManager.unregisterListener(this);
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasCompass) {
            // Both sensors are needed, because the rotation matrix uses gravity and the magnetic
            // field together.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
        if (adView != null) adView.resume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On a successful result for request 10, the sound icon is refreshed, and then either
        // screen mode or a changed launcher preference hands off to another screen and finishes
        // this one. skipNotification is set so onDestroy leaves the notification alone.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            updateSoundIcon();

            if (Prefs.getBoolean("screenMode",false)) {
                AppHelper.openLauncher(this,-1);
                skipNotification = true;
                finish();
            }
            else {
                int launcher = Prefs.getInt("laucher",0);

                if (launcher != launcherMode) {
                    AppHelper.openLauncher(FlashCompassXoayActivity.this, launcher);
                    skipNotification = true;
                    finish();
                }
            }
        }
    }
    // ─────────────────────────────────────────────────────────────────────────
    // Initialisation
    // ─────────────────────────────────────────────────────────────────────────

    private void bindViews() {
        blinkImage   = findViewById(R.id.imageBlink);
        rotateButton = findViewById(R.id.buttonRotate);
        degreeText   = findViewById(R.id.textViewCompass);
        compassImage = findViewById(R.id.imageViewCompass);
        soundImage = findViewById(R.id.imageSound);

        ConstraintLayout bg = findViewById(R.id.background);
        bg.setBackgroundResource(R.drawable.den_pin_den_pro_hai);
        compassImage.setImageResource(R.drawable.image_compass_s);
        rotateButton.setImageResource(R.drawable.so_xoay_go);
        ((ImageView) findViewById(R.id.imageViewBackgoundNutXoayGo)).setImageResource(R.drawable.so_xoay_giua);
    }


    // ─────────────────────────────────────────────────────────────────────────
    // Icons
    // ─────────────────────────────────────────────────────────────────────────

    private void updateFlashIcon() {

        // Called from the blink loop through runOnUiThread, because views may only be changed on
        // the UI thread.
        if (flashOn)
            blinkImage.setImageResource(R.drawable.icon_flash_on_s);
        else
            blinkImage.setImageDrawable(null);

    }

    // ─────────────────────────────────────────────────────────────────────────
    // Mode logic — dựa vào độ ảnh xoay mặt số
    // ─────────────────────────────────────────────────────────────────────────

    /** Quyết định mode blink hoặc đèn cứng dựa vào góc xoay của mặt số */
    public final void updateModeFromAngle(float angle) {
        // Each stop has a band of roughly ±11° to ±22°, and an angle in a gap between bands leaves
        // the mode as it is. A branch acts only when the mode actually changes, so repeated calls
        // in the same band neither replay the click nor spawn threads. Example: 47° sets mode 1,
        // sets steadyLight, and stopBlinking's thread then turns the torch on. A snap to 360°
        // lands in the first band and turns the light off.
        if ((angle >= 0f && angle < 11f) || (angle <= 360f && angle > 349f)) {
            // 0° → đèn cứng tắt
            if (mode != 0) {
                mode = 0;
                steadyLight = false;
                stopBlinking();
                soundPlayer.play(R.raw.am_button_black);

                blinkImage.setImageDrawable(null);
            }

        }
        else if (angle > 33f && angle < 56f) {
            // 45° → đèn cứng sáng
            if (mode != 1) {
                mode = 1;
                steadyLight = true;
                stopBlinking();
                soundPlayer.play(R.raw.am_button_black);

                blinkImage.setImageResource(R.drawable.icon_flash_on_s);

            }
        }
        else if (angle > 79f && angle < 101f) {
            // 90° → blink chậm nhất
            if (mode != 2) {
                // Entering a blink mode from steady light leaves steadyLight set; the mode that
                // later stops blinking sets steadyLight itself before the final torch pass.
                mode = 2;
                blinkDelay = blinkIntervals[0];
                startBlink();
                soundPlayer.play(R.raw.am_button_black);

            }
        }
        else if (angle > 124f && angle < 146f) {
            // 135° → blink chậm
            if (mode != 3) {
                mode = 3;
                blinkDelay = blinkIntervals[1];
                startBlink();
                soundPlayer.play(R.raw.am_button_black);

            }
        }
        else if (angle > 179f && angle < 191f) {
            // 180° → blink nhanh
            if (mode != 4) {
                mode = 4;
                blinkDelay = blinkIntervals[2];
                startBlink();
                soundPlayer.play(R.raw.am_button_black);

            }
        }
        else if (angle > 214f && angle < 236f) {
            // 225° → blink nhanh nhất
            if (mode != 5) {
                mode = 5;
                blinkDelay = blinkIntervals[3];
                startBlink();
                soundPlayer.play(R.raw.am_button_black);

            }
        }
        else if (angle > 259f && angle < 281f) {
            // 270° → flashllight
            if (mode != 6) {
                // Near 270° the torch goes off; snapToDirection also opens the settings screen
                // when the rotation animation ends.
                mode = 6;
                steadyLight = false;
                stopBlinking();
                soundPlayer.play(R.raw.am_button_black);

            }
        }
        else if (angle > 304f && angle < 326f) {
            // 315° → màn hình sáng
            if (mode != 7) {
                // Near 315° the torch goes off; snapToDirection also starts ScreenActivity when
                // the rotation animation ends.
                mode = 7;
                steadyLight = false;
                stopBlinking();
                soundPlayer.play(R.raw.am_button_black);
            }
        }
    }

    /** Khởi động thread blink */
    public final void startBlink() {
        // If a loop is already running, the new blinkDelay set by the caller is enough. Otherwise
        // stopBlink is raised so any loop still winding down exits, and the new thread clears it
        // after taking busy.
        if (!blinkRunning) {
            stopBlink = true;
            startFlashThread(true, false);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Camera / Flash thread
    // ─────────────────────────────────────────────────────────────────────────

    public final void stopBlinking() {
        // Ends any blink loop; the spawned non-blink pass then turns the torch on or off according
        // to steadyLight.
        stopBlink = true;
        startFlashThread(false, false);
    }

    public final void releaseCamera() {
        // Clearing steadyLight makes the final pass turn the torch off before TorchHelper.camera
        // is released.
        steadyLight = false;
        stopBlink = true;
        startFlashThread(false, true);
    }

    /**
     * @param startBlink   true  = bắt đầu blink loop
     *                     false = dừng blink, xử lý steadyLight/flashOn
     * @param releaseCamera true = release camera sau khi xong
     */
    public final void startFlashThread(boolean startBlink, boolean releaseCamera) {
        // Each call makes a new thread; threads line up on flashLock inside runFlashLoop.
        new Thread(() -> runFlashLoop(startBlink, releaseCamera)).start();
    }

    private void runFlashLoop(boolean isBlink, boolean shouldReleaseCamera) {
        // Chờ thread cũ dừng; một thread một lúc
        synchronized (flashLock) {
            while (busy) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            stopBlink = false;
            busy = true;
        }


        // Each pass flips the torch, then sleeps blinkDelay, so one full on/off cycle lasts twice
        // the delay.
        if (isBlink) {
            blinkRunning = true;
            while (!stopBlink && !FlashState.stopped) {
                try {
                    if (flashOn) {
                        TorchHelper.turnOff(activity);
                        flashOn = false;
                    } else {
                        TorchHelper.turnOn(activity);
                        flashOn = true;
                    }
                } catch (Exception e) {
                    // destroyed doubles as a once-only flag, so a repeated failure shows the error
                    // dialog once, and never while stopping.
                    if (!stopBlink && !destroyed) {
                        destroyed = true;
                        runOnUiThread(FlashCompassXoayActivity.this::showCameraError);
                    }
                }
                // Exits before updating the icon, so a stop request does not redraw it.
                if (stopBlink || FlashState.stopped) break;
                runOnUiThread(() -> updateFlashIcon());
                // The sleep is split into ten slices so a stop request is noticed within a tenth
                // of the delay: 1000 ms gives 100 ms slices, 100 ms gives 10 ms.
                long step = blinkDelay / 10;
                for (int i = 0; i < 10 && !stopBlink; i++) {
                    try {
                        Thread.sleep(step);
                    } catch (InterruptedException e) {
                        // bỏ qua
                    }
                }
            }
            blinkRunning = false;
        }

        // Sau khi dừng blink: bật đèn cứng nếu cần
        if (steadyLight) {
            if (!flashOn) {
                try {
                    TorchHelper.turnOn(activity);
                    flashOn = true;
                } catch (Exception e) {
                    if (!stopBlink && !destroyed) {
                        destroyed = true;

                        runOnUiThread(FlashCompassXoayActivity.this::showCameraError);
                    }
                }
            }
        } else {
            // Tắt đèn
            if (flashOn) {
                // Failures while turning off are ignored, so shutdown continues to the camera
                // release.
                try {
                    TorchHelper.turnOff(activity);
                    flashOn = false;
                } catch (Exception e) {

                }
            }
        }

        // Only the releaseCamera path asks for this, so other passes keep the camera for the next
        // toggle.
        if (shouldReleaseCamera && TorchHelper.camera != null) {
            TorchHelper.camera.release();
            TorchHelper.camera = null;

        }

        // Cleared last, so the next waiting thread starts only after the camera is released.
        busy = false;
    }

    private void showCameraError() {
        ErrorDialog.show(activity);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Touch rotation
    // ─────────────────────────────────────────────────────────────────────────

    @SuppressLint("ClickableViewAccessibility")
    public final void setupTouch() {
        // ACTION_DOWN turns the finger position into an angle and animates the dial there.
        // touchEnabled stays false until that animation ends, so MOVE events are ignored during
        // the jump.
        rotateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchEnabled = false;
                    viewWidth = rotateButton.getWidth();
                    viewHeight = rotateButton.getHeight();
                    float x = event.getX() / viewWidth;
                    float y = event.getY() / viewHeight;
                    // Positions are normalized to 0..1 inside the view and then flipped. Top
                    // center (0.5, 0) gives 0°, right middle 90°, bottom 180°, left middle -90°,
                    // which wraps to 270°.
                    float angle = computeAngle(1 - x, 1 - y);
                    if (angle < 0) angle += 360;

                    // Absolute difference without wraparound; duration is 2 ms per degree, so 45°
                    // to 180° takes 270 ms, and 350° to 10° takes 680 ms and turns the long way.
                    float delta = angle < targetAngle ? targetAngle - angle : angle - targetAngle;
                    int duration = (int) (delta * 2);
                    animateRotation(targetAngle, angle, duration, 0);
                    targetAngle = angle;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE && touchEnabled) {
                    float x = event.getX() / viewWidth;
                    float y = event.getY() / viewHeight;
                    float angle = computeAngle(1 - x, 1 - y);
                    if (angle < 0) angle += 360;

                    // Zero-duration jump; its end still calls updateModeFromAngle, so modes switch
                    // while dragging.
                    animateRotation(targetAngle, angle, 0, 0);
                    targetAngle = angle;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    snapToDirection(targetAngle);
                }
                // Consuming every event keeps MOVE and UP events coming to this listener.
                return true;
            }
        });
    }

    /** Snap về hướng gần nhất khi thả tay */
    public final void snapToDirection(float angle) {
        // Sorts the angle into 45° sectors around each stop, with boundaries at 22, 67 and so on.
        // Sectors are disjoint, so for the 0..360 range touch produces exactly one branch fires.
        // Example: 300° snaps to 315° with endAction 2, which starts ScreenActivity. 340° snaps to
        // 360°, not 0°, so the next drag starts from 360.
        if (angle >= 0 && angle < 22) {
            targetAngle = 0; animateRotation(angle, 0, 60, 0);
        }
        if (angle >= 22 && angle < 67) {
            targetAngle = 45; animateRotation(angle, 45, 60, 0);
        }
        if (angle >= 67 && angle < 112) {
            targetAngle = 90; animateRotation(angle, 90, 60, 0);
        }
        if (angle >= 112 && angle < 157) {
            targetAngle = 135; animateRotation(angle, 135, 60, 0);
        }
        if (angle >= 157 && angle < 202) {
            targetAngle = 180; animateRotation(angle, 180, 60, 0);
        }
        if (angle >= 202 && angle < 247) {
            targetAngle = 225; animateRotation(angle, 225, 60, 0);
        }
        if (angle >= 247 && angle < 292) {
            targetAngle = 270; animateRotation(angle, 270, 60, 1);
        }
        if (angle >= 292 && angle < 337) {
            targetAngle = 315; animateRotation(angle, 315, 60, 2);
        }
        if (angle >= 337 && angle <= 360) {
            targetAngle = 360; animateRotation(angle, 360, 60, 0);
        }
    }

    public final float computeAngle(float normalizedX, float normalizedY) {
        // atan2 returns -180..180, and negating it makes angles grow clockwise from the top;
        // callers add 360 to negative results.
        return (float) -Math.toDegrees(Math.atan2(normalizedX - 0.5f, normalizedY - 0.5f));
    }

    public final void animateRotation(float from, float to, int duration, int endAction) {
        // Pivots on the view's center. setFillAfter keeps the dial drawn at the end angle, because
        // a view animation does not change the view's real rotation.
        RotateAnimation anim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                touchEnabled = true;
                // Reads the field targetAngle at end time, not the to argument, so the mode
                // follows the latest stored angle.
                updateModeFromAngle(targetAngle);
                // 1 opens the settings screen, 2 starts ScreenActivity, and any other value only
                // updates the mode.
                if (endAction == 1) {
                    blinkImage.setImageDrawable(null);

                    AppHelper.openSettings(activity);
                } else if (endAction == 2) {
                    blinkImage.setImageDrawable(null);

                    startActivity(new Intent(activity, ScreenActivity.class));
                }
            }
        });
        rotateButton.startAnimation(anim);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Compass (SensorEventListener)
    // ─────────────────────────────────────────────────────────────────────────

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Both sensor types share one path. Each event updates only its own vector, then the
        // orientation is recomputed from both.
        if (!hasCompass) return;
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Exponential smoothing with weight 0.97 on the old value: from 0 with a reading
                // of 9.8, one event gives 0.294.
                mGravity[0] = 0.97f * mGravity[0] + (1 - 0.97f) * event.values[0];
                mGravity[1] = 0.97f * mGravity[1] + (1 - 0.97f) * event.values[1];
                mGravity[2] = 0.97f * mGravity[2] + (1 - 0.97f) * event.values[2];
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mGeomagnetic[0] = 0.97f * mGeomagnetic[0] + (1 - 0.97f) * event.values[0];
                mGeomagnetic[1] = 0.97f * mGeomagnetic[1] + (1 - 0.97f) * event.values[1];
                mGeomagnetic[2] = 0.97f * mGeomagnetic[2] + (1 - 0.97f) * event.values[2];
            }

            float[] R = new float[9];
            float[] I = new float[9];
            // Returns false when the vectors cannot give an orientation, as with the near-zero
            // start values; the azimuth and text then stay as they were.
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity, mGeomagnetic);
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                azimuth = (float) Math.toDegrees(orientation[0]);
                // orientation[0] is in radians, -π..π; after conversion, -90° becomes 270°.
                azimuth = (azimuth + 360) % 360;
                updateDegreeText(azimuth);
            }

            // Unwraps so the animation takes the short way. With current 350 and new 10, current
            // becomes -10, and the image turns 20° instead of 340°.
            if (currentAzimuth - azimuth > 180) currentAzimuth -= 360;
            else if (azimuth - currentAzimuth > 180) currentAzimuth += 360;
            // Rotates the image by minus the azimuth, so it turns against the device's heading.
            RotateAnimation ra = new RotateAnimation(-currentAzimuth, -azimuth, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            currentAzimuth = azimuth;
            ra.setDuration(1000);
            ra.setRepeatCount(0);
            ra.setFillAfter(true);
            compassImage.startAnimation(ra);
        }
    }



    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /** Cập nhật text hướng la bàn */
    public final void updateDegreeText(float azimuth) {
        // Eight 45° sectors with the heading truncated, so 100.7 gives "E100°". Values exactly on
        // a boundary, such as 22.5 or 0, match no branch and leave the previous text.
        int deg = (int) azimuth;

        if (azimuth > 0 && azimuth < 22.5 || azimuth > 337.5)
            degreeText.setText("N" + deg + "°");
        else if (azimuth > 22.5 && azimuth < 67.5)
            degreeText.setText("NE" + deg + "°");
        else if (azimuth > 67.5 && azimuth < 112.5)
            degreeText.setText("E" + deg + "°");
        else if (azimuth > 112.5 && azimuth < 157.5)
            degreeText.setText("SE" + deg + "°");
        else if (azimuth > 157.5 && azimuth < 202.5)
            degreeText.setText("S" + deg + "°");
        else if (azimuth > 202.5 && azimuth < 247.5)
            degreeText.setText("SW" + deg + "°");
        else if (azimuth > 247.5 && azimuth < 292.5)
            degreeText.setText("W" + deg + "°");
        else if (azimuth > 292.5 && azimuth < 337.5)
            degreeText.setText("NW" + deg + "°");
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Ads
    // ─────────────────────────────────────────────────────────────────────────

    public final void loadAds(boolean isPersonalized) {
        // Records that ads are shown, sets up the banner in View_ADS, and asks for
        // non-personalized ads by passing the "npa" extra when isPersonalized is false.
        Prefs.putBoolean("key_is_show_Ad", true);
        FrameLayout adContainer = findViewById(R.id.View_ADS);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adContainer.addView(adView);

        AdRequest adRequest;
        if (isPersonalized) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        adView.loadAd(adRequest);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
    }

    public final AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Ad width in density-independent pixels: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Consent
    // ─────────────────────────────────────────────────────────────────────────

    public final void requestConsent() {
        // Outside the EEA, or where location is unknown, personalized ads load directly. Inside, a
        // known consent picks the ad type, UNKNOWN shows the form, and a failed update loads no
        // ads.
        final ConsentInformation consentInfo = ConsentInformation.getInstance(this);
        consentInfo.requestConsentInfoUpdate(new String[]{"pub-XXXXXXXXXXXXXXXX"}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus status) {
                if (consentInfo.isRequestLocationInEeaOrUnknown()) {
                    switch (status) {
                        case PERSONALIZED:
                            loadAds(true);
                            break;
                        case NON_PERSONALIZED:
                            loadAds(false);
                            break;
                        case UNKNOWN:

                            showConsentForm();
                            break;
                    }
                } else {
                    loadAds(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }

    public final void showConsentForm() {
        // The form offers both ad types; on close, only a personalized or non-personalized choice
        // loads ads.
        ConsentForm.Builder builder = new ConsentForm.Builder(this, AppHelper.getPrivacyUrl());
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                switch (consentStatus) {
                    case PERSONALIZED:

                        loadAds(true);
                        break;
                    case NON_PERSONALIZED:

                        loadAds(false);
                        break;
                }
            }

            @Override
            public void onConsentFormLoaded() {
                super.onConsentFormLoaded();
                // Showing a form on a finishing activity is skipped.
                if (!isFinishing()) {
                    consentForm.show();
                }
            }
        });
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        // Stored in the field before load, because onConsentFormLoaded calls show on it.
        consentForm = builder.build();
        consentForm.load();
    }


    public final void updateSoundIcon() {

        // Reflects the current SoundManager state; called at startup and after returning from
        // request 10.
        if (soundPlayer.isSoundOn())
            soundImage.setImageResource(R.drawable.icon_loa_bang_cp);
        else
            soundImage.setImageResource(R.drawable.icon_loa_bang_mute_cp);
    }

    public final void cancelNotification() {
        // Cancels notification 8888 unless a hand-off set skipNotification or the gimNotification
        // preference is true.
        if (!skipNotification && !Prefs.getBoolean("gimNotification", false)) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) manager.cancel(8888);
        }
    }
}
