/*
 * Exercises ScreenActivity, the on-screen light, on a phone with a flash. Each helper reads live
 * state from the field screen, so start must run before them. Colour comes from the main layout's
 * ColorDrawable, brightness from the window attributes, and blink timing from looper time between
 * colour changes. Persistence is checked by starting a second instance and reading the same values
 * back.
 */
package com.example.tung.flashlight;

import static com.example.tung.flashlight.Host.idle;
import static com.example.tung.flashlight.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The screen light, ScreenActivity. */
@RunWith(RobolectricTestRunner.class)
public class ScreenActivityTest {

    /**
     * Reassigned by start and by tests that build their own controller; the helpers below all read
     * it.
     */
    private ScreenActivity screen;

    @Before
    public void setUp() {
        Host.phone(true);
    }

    private ScreenActivity start() {
        screen = Robolectric.setupActivity(ScreenActivity.class);
        return screen;
    }

    private int background() {
        return ((ColorDrawable) screen.findViewById(R.id.relativeLayoutManHinh).getBackground()).getColor();
    }

    /**
     * Resource colours, so the test follows whatever the colour file defines.
     */
    private int color(int id) {
        return screen.getResources().getColor(id);
    }

    private float brightness() {
        return screen.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void onOffButtonSwitchesTheLight() {
        start();
        assertEquals(color(R.color.colorSOS1), background());
        tap(screen.findViewById(R.id.imageButtonOnOff2));
        assertEquals(color(R.color.colorSOSOff), background());
        tap(screen.findViewById(R.id.imageButtonOnOff2));
        assertEquals(color(R.color.colorSOS1), background());
    }

    @Test
    public void colourChosenIsKept() {
        start().findViewById(R.id.imageViewColorChinh).performClick();
        // The colour choices live in a popup window, reached through the application shadow.
        PopupWindow colours = shadowOf(screen.getApplication()).getLatestPopupWindow();
        colours.getContentView().findViewById(R.id.imageColor3).performClick();
        assertEquals(color(R.color.colorSOS3), background());
        // Starting again must show the saved colour, not the default.
        start();
        assertEquals(color(R.color.colorSOS3), background());
    }

    @Test
    public void brightnessStepsAreKept() {
        start();
        assertEquals(1f, brightness(), 0.001);
        // Brightness cycles through 20, 80 and 150 out of 255, then full, then back to 20.
        float[] steps = {20 / 255f, 80 / 255f, 150 / 255f, 1f, 20 / 255f};
        for (float step : steps) {
            screen.findViewById(R.id.imageViewBrightManHinhSang).performClick();
            assertEquals(step, brightness(), 0.001);
        }
        start();
        assertEquals(20 / 255f, brightness(), 0.001);
    }

    private long idleUntil(int colour) {
        return Host.idleUntil(() -> background() == colour);
    }

    @Test
    public void blinkingStepsThroughItsSpeedsAndBack() {
        start();
        int dark = color(R.color.colorSOSOff), light = color(R.color.colorSOS1);
        // On and off durations in ms for the three blink speeds, slowest first.
        int[][] onAndOff = {{800, 800}, {300, 400}, {50, 100}};
        for (int[] step : onAndOff) {
            screen.findViewById(R.id.imageViewFlashManHinhSang).performClick();
            idle(0);
            // Sync to a dark edge and then a light edge, so the measured phases start cleanly.
            idleUntil(dark);
            idleUntil(light);
            assertEquals("shows the colour", step[0], idleUntil(dark), 5);
            assertEquals("then dark", step[1], idleUntil(light), 5);
        }
        // A fourth click stops blinking; no dark edge within the 5000 ms cap means the light is
        // steady.
        screen.findViewById(R.id.imageViewFlashManHinhSang).performClick();
        assertTrue("steady again", idleUntil(dark) >= 5000);
    }

    @Test
    public void blinkingKeepsItsPaceAfterAPauseWithoutStop() {
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        screen = controller.get();
        screen.findViewById(R.id.imageViewFlashManHinhSang).performClick();
        idle(0);
        // A pause and resume without stop must neither restart nor speed up the blink; it keeps
        // the first speed, 800 ms each way.
        controller.pause().resume();
        idle(0);
        assertEquals("shows the colour", 800, idleUntil(color(R.color.colorSOSOff)), 5);
        assertEquals("then dark", 800, idleUntil(color(R.color.colorSOS1)), 5);
    }

    @Test
    public void inScreenModeItOffersSettingsAndItsNotification() {
        // Built but not set up, only to get a context for writing screenMode before the real
        // start.
        screen = Robolectric.buildActivity(ScreenActivity.class).get();
        screen.getSharedPreferences("data.name", 0).edit().putBoolean("screenMode", true).commit();
        start();
        Notification notification = shadowOf(screen.getSystemService(NotificationManager.class)).getNotification(8888);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // In screen mode the notification reopens ScreenActivity itself.
        assertEquals(ScreenActivity.class.getName(), opens.getComponent().getClassName());

        View settings = screen.findViewById(R.id.BTSettingScreen);
        assertEquals(View.VISIBLE, settings.getVisibility());
        settings.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), opened.intent.getComponent().getClassName());
        // Settings open for a result with request code 10.
        assertEquals(10, opened.requestCode);
    }
}
