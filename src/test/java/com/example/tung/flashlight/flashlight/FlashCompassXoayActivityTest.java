/*
 * Robolectric tests for FlashCompassXoayActivity, where a dial turned in 45° steps picks the torch
 * mode and each mode does something different. There is no @Before, so a test can call
 * Host.compass() before start() builds the activity. tearDown destroys the activity and waits
 * until both busy and flashOn are false, so no work is still switching the torch. The tests cover
 * the heading text, the action at each dial stop, snapping to the nearest stop, and the sector
 * names.
 */
package com.example.tung.flashlight.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.example.tung.flashlight.Host;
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

/** The compass look with a dial, FlashCompassXoayActivity. */
@RunWith(RobolectricTestRunner.class)
public class FlashCompassXoayActivityTest {

    private ActivityController<FlashCompassXoayActivity> controller;
    private FlashCompassXoayActivity look;

    private void start() {
        Host.phone(true);
        // setup() runs create, start, resume and visible; the controller is kept for tearDown.
        controller = Robolectric.buildActivity(FlashCompassXoayActivity.class).setup();
        look = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        Host.waitFor(() -> !look.busy && !look.flashOn);
    }

    private String heading() {
        return ((TextView) look.findViewById(R.id.textViewCompass)).getText().toString();
    }

    @Test
    public void sensorReadingsGiveTheHeading() {
        // Host.compass() is called before start() so the compass is in place when the activity is
        // created.
        Host.compass();
        start();
        Host.pointEast(look);
        assertEquals("E80°", heading());
    }

    @Test
    public void withoutASensorThereIsNoCompass() {
        start();
        // Without Host.compass() the heading shows "No Compass".
        assertEquals("No Compass", heading());
    }

    @Test
    public void turningTheDialSelectsOffOnBlinkingSettingsAndTheScreenLight() throws Exception {
        start();
        // A fresh dial rests at 45°, where the torch is on.
        assertTrue("it starts at 45°, on", Host.waitFor(Host::torch));
        Host.turn(look.findViewById(R.id.buttonRotate), 0);
        assertTrue("0°: off", Host.waitFor(() -> !Host.torch()));
        Host.turn(look.findViewById(R.id.buttonRotate), 95);
        // Waiting for on, then off, then on again tells blinking apart from a steady light.
        assertTrue("90°: blinking", Host.waitFor(Host::torch) && Host.waitFor(() -> !Host.torch()) && Host.waitFor(Host::torch));

        // A turn of 265° snaps to 270°, which opens SettingActivity for a result and turns the
        // light off.
        Host.turn(look.findViewById(R.id.buttonRotate), 265);
        ShadowActivity.IntentForResult settings = shadowOf(look).getNextStartedActivityForResult();
        assertEquals("270°: the settings", SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertTrue(Host.waitFor(() -> !Host.torch()));
        // 320° snaps to 315°, which starts ScreenActivity.
        Host.turn(look.findViewById(R.id.buttonRotate), 320);
        assertEquals("315°: the screen light", ScreenActivity.class.getName(), shadowOf(look).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDialSnapsToTheNearestStopAndEachStopGivesItsMode() throws Exception {
        start();
        // Each row holds the angle given, the expected snapped angle and the expected mode. For
        // example, 30° is 15° from 45° but 30° from 0°, so it snaps to 45° with mode 1, and 350°
        // snaps to 360° with the same mode 0 as 0°.
        float[][] stops = {{10, 0, 0}, {30, 45, 1}, {100, 90, 2}, {120, 135, 3}, {170, 180, 4}, {240, 225, 5}, {350, 360, 0}};
        for (float[] stop : stops) {
            look.snapToDirection(stop[0]);
            // Idling 500 ms gives the snap time to settle before targetAngle and mode are read.
            Host.idle(500);
            assertEquals("snaps from " + stop[0], stop[1], look.targetAngle, 0);
            assertEquals("mode at " + stop[1], (int) stop[2], look.mode);
            // as in the time a finger takes to the next stop, a blinking stop's runner has begun
            assertTrue(Host.waitFor(() -> look.mode < 2 || look.mode > 5 || look.blinkRunning));
        }
        // 20° is not a stop, so the mode kept from the last stop, 360° with mode 0, stays.
        look.updateModeFromAngle(20);
        assertEquals("between the stops the mode stays", 0, look.mode);
    }

    @Test
    public void theHeadingTextNamesTheSector() {
        start();
        float[] headings = {10, 45, 90, 135, 180, 225, 270, 315, 350};
        // Each 45° direction has its own sector name, while 10° and 350° both read as N.
        String[] texts = {"N10°", "NE45°", "E90°", "SE135°", "S180°", "SW225°", "W270°", "NW315°", "N350°"};
        for (int i = 0; i < headings.length; i++) {
            look.updateDegreeText(headings[i]);
            assertEquals(texts[i], heading());
        }
    }
}
