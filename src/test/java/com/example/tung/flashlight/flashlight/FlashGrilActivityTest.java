/*
 * Robolectric tests for FlashGrilActivity, whose background thread switches the torch.
 * start(flash) passes the flag to Host.phone before building the activity, so one test can run
 * without a flash. tearDown destroys the activity unless a test already did, then waits until busy
 * and torchOn are false. recordSwitches times torch changes through a CameraManager callback so
 * the blink periods can be measured. Other tests cover the screen and settings buttons, the
 * relaunch after a changed look, the missing-flash dialog, the sound setting and the notification.
 */
package com.example.tung.flashlight.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.camera2.CameraManager;

import com.example.tung.flashlight.Host;
import com.example.tung.flashlight.MainActivity;
import com.example.tung.flashlight.ScreenActivity;
import com.example.tung.flashlight.SettingActivity;
import com.example.tung.flashlight.ThayDoiGiaoDienActivity;
import com.flashlightsuper.tung.flashlight.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The current generation's torch look, FlashGrilActivity, which switches the torch from a background thread. */
@RunWith(RobolectricTestRunner.class)
public class FlashGrilActivityTest {

    private ActivityController<FlashGrilActivity> controller;
    private FlashGrilActivity look;

    private void start(boolean flash) {
        Host.phone(flash);
        controller = Robolectric.buildActivity(FlashGrilActivity.class).setup();
        look = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // The notification test destroys its own controller, and destroying twice is avoided.
        if (!look.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        Host.waitFor(() -> !look.busy && !look.torchOn);
    }

    private void tap(int id) {
        Host.tap(look.findViewById(id));
    }

    @Test
    public void powerSwitchesTheTorch() throws Exception {
        start(true);
        assertTrue("on by itself", Host.waitFor(Host::torch));
        tap(R.id.buttonONOff);
        assertTrue(Host.waitFor(() -> !Host.torch()));
        tap(R.id.buttonONOff);
        assertTrue(Host.waitFor(Host::torch));
    }

    /** Records when the torch is switched, in ms, as the camera hears it from the app's thread. */
    private List<Long> recordSwitches() {
        // The callback adds times on another thread while the test reads them, hence a
        // CopyOnWriteArrayList.
        List<Long> switches = new CopyOnWriteArrayList<>();
        look.getSystemService(CameraManager.class).registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String camera, boolean on) {
                // nanoTime / 1,000,000 gives monotonic milliseconds, which a wall-clock change
                // cannot shift.
                switches.add(System.nanoTime() / 1_000_000);
            }
        }, null);
        return switches;
    }

    @Test
    public void blinkLevelsGoFromSlowToFastAndBackToSteadyLight() throws Exception {
        start(true);
        Host.waitFor(Host::torch);
        List<Long> switches = recordSwitches();
        tap(R.id.buttonBlink);
        assertTrue(Host.waitFor(() -> switches.size() >= 2));
        // 1190 rather than 1200 leaves 10 ms of timing slack for level 1's 1.2 s period.
        assertTrue("level 1 changes every 1.2 s", switches.get(1) - switches.get(0) >= 1190);
        for (int level = 2; level <= 5; level++) {
            // Four more taps move the blinking from level 1 to level 5.
            tap(R.id.buttonBlink);
        }
        // Clearing drops the switches recorded at the slower levels, so only level 5 gaps are
        // measured.
        switches.clear();
        assertTrue(Host.waitFor(() -> switches.size() >= 4));
        long fastest = Long.MAX_VALUE;
        for (int i = 1; i < 4; i++) {
            long gap = switches.get(i) - switches.get(i - 1);
            // Each of the three gaps must be at least 90 ms, which is 0.1 s minus slack.
            assertTrue("level 5 waits its 0.1 s", gap >= 90);
            fastest = Math.min(fastest, gap);
        }
        // The shortest gap must be under 300 ms, which rules out the slower levels.
        assertTrue("level 5 changes every 0.1 s", fastest < 300);
        // A sixth tap ends the blinking and leaves a steady light.
        tap(R.id.buttonBlink);
        assertTrue("the blinking ends", Host.waitFor(() -> !look.busy));
        assertTrue("steady light", Host.torch());
    }

    @Test
    public void screenAndSettingsButtonsOpenTheirScreensAndAChangedLookRelaunches() throws Exception {
        start(true);
        tap(R.id.buttonScreen);
        assertEquals(ScreenActivity.class.getName(), shadowOf(look).getNextStartedActivity().getComponent().getClassName());

        tap(R.id.buttonSetting);
        assertTrue("the light goes off", Host.waitFor(() -> !Host.torch()));
        ShadowActivity.IntentForResult settings = shadowOf(look).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The settings screen is started with request code 10.
        assertEquals(10, settings.requestCode);

        // "laucher" is set to 5 before the result arrives, so the activity sees a changed look. It
        // relaunches MainActivity with "key_setting" = "no_auto" and "data" = "off", then
        // finishes.
        look.getSharedPreferences("data.name", 0).edit().putInt("laucher", 5).commit();
        shadowOf(look).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent relaunched = shadowOf(look).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunched.getComponent().getClassName());
        assertEquals("no_auto", relaunched.getStringExtra("key_setting"));
        assertEquals("off", relaunched.getStringExtra("data"));
        assertTrue(look.isFinishing());
    }

    @Test
    public void withoutAFlashItSaysSo() throws Exception {
        start(false);
        // The no-flash dialog can appear after setup returns, so the test waits for it.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(look.getString(R.string.no_flash_data), shadowOf(error).getMessage().toString());
    }

    @Test
    public void soundsPlayOnlyWhileTheSoundSettingIsOn() throws Exception {
        int[] played = {0};
        // Each MediaPlayer created counts as one sound played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0]++);
        start(true);
        tap(R.id.buttonONOff);
        assertEquals(1, played[0]);
        // Clicking flashLayout in the older settings screen turns the sound setting off. After
        // that, neither the on/off tap nor the blink tap creates a player.
        Robolectric.setupActivity(ThayDoiGiaoDienActivity.class).findViewById(R.id.flashLayout).performClick();
        tap(R.id.buttonONOff);
        tap(R.id.buttonBlink);
        assertEquals(1, played[0]);
    }

    @Test
    public void itsNotificationOpensItAndGoesWithItUnlessPinned() {
        start(true);
        NotificationManager notifications = look.getSystemService(NotificationManager.class);
        // Notification 8888's content intent opens FlashGrilActivity.
        Notification notification = shadowOf(notifications).getNotification(8888);
        assertEquals(FlashGrilActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.pause().stop().destroy();
        // Unless it is pinned, the notification is removed when the activity is destroyed.
        assertNull(shadowOf(notifications).getNotification(8888));

        look.getSharedPreferences("data.name", 0).edit().putBoolean("gimNotification", true).commit();
        // With "gimNotification" set, a freshly built and destroyed instance leaves the
        // notification in place. look is reassigned, so tearDown sees a destroyed activity and
        // skips a second destroy.
        controller = Robolectric.buildActivity(FlashGrilActivity.class).setup().pause().stop().destroy();
        look = controller.get();
        assertNotNull("pinned", shadowOf(notifications).getNotification(8888));
    }
}
