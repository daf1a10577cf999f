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

import com.example.tung.flashlight.Host;
import com.example.tung.flashlight.MainActivity;
import com.example.tung.flashlight.ScreenActivity;
import com.example.tung.flashlight.SettingActivity;
import com.flashlightsuper.tung.flashlight.R;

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
        if (!look.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        Host.waitFor(() -> !look.busy);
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

    /** Counts how often the torch changes in a second. */
    private static int changesInASecond() throws InterruptedException {
        int changes = 0;
        boolean last = Host.torch();
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
            Host.idle(5);
            if (Host.torch() != last) {
                last = !last;
                changes++;
            }
        }
        return changes;
    }

    @Test
    public void blinkLevelsGoFromSlowToFastAndBackToSteadyLight() throws Exception {
        start(true);
        Host.waitFor(Host::torch);
        tap(R.id.buttonBlink);
        int slowest = changesInASecond();
        assertTrue("level 1 changes every 1.2 s", slowest <= 1);
        assertTrue(Host.waitFor(() -> !Host.torch()));
        for (int level = 2; level <= 5; level++) {
            tap(R.id.buttonBlink);
        }
        assertTrue("level 5 changes every 0.1 s", changesInASecond() >= 5);
        tap(R.id.buttonBlink);
        Thread.sleep(200);
        assertEquals("steady again", 0, changesInASecond());
        assertTrue(Host.torch());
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
        assertEquals(10, settings.requestCode);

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
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(look.getString(R.string.no_flash_data), shadowOf(error).getMessage().toString());
    }

    @Test
    public void soundsPlayOnlyWhileTheSoundSettingIsOn() throws Exception {
        int[] played = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0]++);
        start(true);
        tap(R.id.buttonONOff);
        assertEquals(1, played[0]);
        look.getSharedPreferences("data.name", 0).edit().putBoolean("sound", false).commit();
        tap(R.id.buttonONOff);
        tap(R.id.buttonBlink);
        assertEquals(1, played[0]);
    }

    @Test
    public void itsNotificationOpensItAndGoesWithItUnlessPinned() {
        start(true);
        NotificationManager notifications = look.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(8888);
        assertEquals(FlashGrilActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.pause().stop().destroy();
        assertNull(shadowOf(notifications).getNotification(8888));

        look.getSharedPreferences("data.name", 0).edit().putBoolean("gimNotification", true).commit();
        controller = Robolectric.buildActivity(FlashGrilActivity.class).setup().pause().stop().destroy();
        look = controller.get();
        assertNotNull("pinned", shadowOf(notifications).getNotification(8888));
    }
}
