/*
 * Checks that ManHinhSangActivity stores its colour and brightness so a new instance shows them,
 * and times its blink modes. Colour is read from the background view's ColorDrawable and
 * brightness from the window attributes. Blink periods are measured as looper time between colour
 * changes.
 */
package com.example.tung.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older generation's screen light, ManHinhSangActivity, which keeps its choices in the database. */
@RunWith(RobolectricTestRunner.class)
public class ManHinhSangActivityTest {

    /**
     * Colour ints as the background reports them.
     */
    private static final int WHITE = -1, RED = -65022;

    private ManHinhSangActivity screen;

    @Before
    public void setUp() {
        Host.phone(true);
        screen = Robolectric.setupActivity(ManHinhSangActivity.class);
    }

    private int background() {
        return ((ColorDrawable) screen.findViewById(R.id.background).getBackground()).getColor();
    }

    private float brightness() {
        return screen.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void colourAndBrightnessAreKeptInTheDatabase() {
        assertEquals(WHITE, background());
        assertEquals(1f, brightness(), 0.001);
        screen.findViewById(R.id.red_button).performClick();
        // The colour buttons act only after touchImage brings them up.
        assertEquals("the colours answer only while shown", WHITE, background());
        screen.findViewById(R.id.touchImage).performClick();
        screen.findViewById(R.id.red_button).performClick();
        assertEquals(RED, background());
        // Brightness cycles through 20, 80 and 150 out of 255, then full, then wraps back to 20.
        for (float step : new float[] {20 / 255f, 80 / 255f, 150 / 255f, 1f, 20 / 255f}) {
            screen.findViewById(R.id.brightnessImage).performClick();
            assertEquals(step, brightness(), 0.001);
        }

        // A fresh instance must read the last colour and brightness back.
        screen = Robolectric.setupActivity(ManHinhSangActivity.class);
        assertEquals(RED, background());
        assertEquals(20 / 255f, brightness(), 0.001);
    }

    private long idleUntil(int colour) {
        return Host.idleUntil(() -> background() == colour);
    }

    @Test
    public void blinkModesGoFromSlowToRapidAndBackToSteadyLight() {
        for (int every : new int[] {600, 300, 50}) {
            screen.findViewById(R.id.modeImage).performClick();
            Host.idle(0);
            // First sync to a white edge and then a dark edge, so each timing starts at a change.
            idleUntil(WHITE);
            idleUntil(0);
            assertEquals(every, idleUntil(WHITE), 5);
            assertEquals(every, idleUntil(0), 5);
        }
        // A fourth click leaves blinking; after 100 ms the screen must be white and stay that way.
        screen.findViewById(R.id.modeImage).performClick();
        Host.idle(100);
        assertEquals(WHITE, background());
        assertTrue("steady", idleUntil(0) >= 5000);
    }
}
