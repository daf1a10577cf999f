/*
 * Drives MainActivity on a phone with a working torch and checks the light through the camera
 * shadow. Each test stores a look number under the preferences key before starting, then idles so
 * posted start-up work runs. Behaviour is checked through torch on and off edges timed on the
 * looper clock, sounds counted by MediaPlayer creation, vibration, the pinned notification and the
 * next started activity.
 */
package com.example.tung.flashlight;

import static com.example.tung.flashlight.Host.idle;
import static com.example.tung.flashlight.Host.idleUntil;
import static com.example.tung.flashlight.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

/** The torch looks of the older generation, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Host.phone(true);
    }

    private MainActivity start() {
        return start(0);
    }

    /**
     * Idling 400 ms lets posted start-up work finish before any assertion.
     */
    private MainActivity start(int look) {
        RuntimeEnvironment.getApplication().getSharedPreferences("data.name", 0).edit().putInt("laucher", look).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle(400);
        return activity;
    }

    @Test
    public void lightIsOnAfterStartUnlessTheAutoStartRowSaysNo() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle(400);
        assertTrue(Host.torch());
        // Destroying the screen must take the light down with it.
        first.pause().stop().destroy();
        assertFalse(Host.torch());

        // addLayout in the old settings screen turns off switching the light on at start.
        Robolectric.setupActivity(ThayDoiGiaoDienActivity.class).findViewById(R.id.addLayout).performClick();
        start();
        assertFalse(Host.torch());
    }

    @Test
    public void theCurrentSettingsGovernItsSoundVibrationAndPin() {
        int[] played = {0};
        // Counts each MediaPlayer created, which is how a played sound shows here.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0]++);
        ShadowVibrator vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ActivityController<MainActivity> look = Robolectric.buildActivity(MainActivity.class).setup();
        idle(400);
        tap(look.get().findViewById(R.id.torch_button));
        assertTrue("it clicks", played[0] > 0);
        assertTrue("and vibrates", vibrator.isVibrating());
        look.pause().stop().destroy();
        assertNull("unpinned, the notification goes with it", shadowOf(notifications).getNotification(8888));

        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // Each click flips one setting from the defaults seen above: sound and vibration go off,
        // and the shortcut, the pinned notification, goes on.
        for (int row : new int[] {R.id.lineSoundSetting, R.id.linearVibaterSetting, R.id.lineShortcut}) {
            settings.findViewById(row).performClick();
        }
        played[0] = 0;
        look = Robolectric.buildActivity(MainActivity.class).setup();
        idle(400);
        tap(look.get().findViewById(R.id.torch_button));
        assertEquals("silent", 0, played[0]);
        assertFalse("still", vibrator.isVibrating());
        look.pause().stop().destroy();
        assertNotNull("pinned, it stays", shadowOf(notifications).getNotification(8888));
    }

    @Test
    public void torchButtonSwitchesTheLightOffAndOn() {
        MainActivity activity = start();
        tap(activity.findViewById(R.id.torch_button));
        assertFalse(Host.torch());
        tap(activity.findViewById(R.id.torch_button));
        assertTrue(Host.torch());
    }

    @Test
    public void strobeButtonStepsThroughItsSpeedsAndBackToSteadyLight() {
        MainActivity activity = start();
        tap(activity.findViewById(R.id.ivStrobe));
        // Wait for the first dark phase, so the next measurement starts at an edge and not
        // mid-phase.
        idleUntil(() -> !Host.torch());
        // idleUntil returns elapsed looper time in 5 ms steps, hence the 5 ms tolerance.
        assertEquals("slowest: off for 1200 ms", 1200, idleUntil(Host::torch), 5);
        assertEquals("and on for 600 ms", 600, idleUntil(() -> !Host.torch()), 5);
        // Four more taps, steps 2 to 5, reach the fastest speed; one further tap returns to steady
        // light.
        for (int step = 2; step <= 5; step++) {
            tap(activity.findViewById(R.id.ivStrobe));
        }
        idleUntil(Host::torch);
        assertEquals("fastest: on for 100 ms", 100, idleUntil(() -> !Host.torch()), 5);
        assertEquals("and off for 150 ms", 150, idleUntil(Host::torch), 5);

        tap(activity.findViewById(R.id.ivStrobe));
        // Steady means no off edge within idleUntil's 5000 ms cap.
        assertTrue("steady again", idleUntil(() -> !Host.torch()) >= 5000);
    }

    @Test
    public void compassLookShowsTheHeadingOrNoCompass() {
        TextView heading = start(5).findViewById(R.id.tvCompassTextView);
        assertEquals("No Compass", heading.getText().toString());

        // The sensors must exist before the activity starts, so a fresh screen is made after
        // adding them.
        Host.compass();
        MainActivity compass = start(5);
        Host.pointEast(compass);
        // The heading text is the direction letter followed by degrees; pointEast gives 80°, which
        // reads as E.
        assertEquals("E80°", ((TextView) compass.findViewById(R.id.tvCompassTextView)).getText().toString());
    }

    @Test
    public void turningTheDialSelectsOffOnBlinkingTheOldSettingsAndTheScreenLight() {
        // Look 6 is a dial that snaps each touch to the nearest 45° step: 5° reads as 0°, 50° as
        // 45°, and 310° as 315°.
        MainActivity activity = start(6);
        View dial = activity.findViewById(R.id.ivRing);
        assertTrue("it starts at 45°, on", Host.torch());
        Host.turn(dial, 5);
        assertFalse("0°: off", Host.torch());
        Host.turn(dial, 50);
        assertTrue("45°: on", Host.torch());
        Host.turn(dial, 85);
        idleUntil(() -> !Host.torch());
        assertEquals("90°: blinking slowly", 1200, idleUntil(Host::torch), 5);
        assertEquals(600, idleUntil(() -> !Host.torch()), 5);

        // Some dial positions start another activity instead of changing the light.
        Host.turn(dial, 310);
        assertEquals("315°: the old screen light", ManHinhSangActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Host.turn(dial, 275);
        assertEquals("270°: the old settings", ThayDoiGiaoDienActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the old settings also finishes this screen.
        assertTrue(activity.isFinishing());
    }
}
