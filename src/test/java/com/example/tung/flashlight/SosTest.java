/*
 * Robolectric tests for MainSOSActivity, whose Morse thread flashes both the torch and the screen
 * background. setUp writes a dit setting of 0 to the "data.sos" preferences, which ditsToMillis
 * turns into 50 ms, so the flashing is as fast as it can be. It then keeps the ActivityController
 * so tearDown can destroy the screen and wait for the torch to go off before the next test. seen()
 * pumps the main looper one task at a time, so a background colour the thread posts can be checked
 * before a later update replaces it. The other tests cover the style cycle, the message sheet and
 * the Morse encoding.
 */
package com.example.tung.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The SOS screen, MainSOSActivity, which flashes its message as Morse code from a background thread. */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

    private SharedPreferences sos;
    private ActivityController<MainSOSActivity> controller;
    private MainSOSActivity screen;

    @Before
    public void setUp() {
        Host.phone(true);
        // Mode 0 is MODE_PRIVATE.
        sos = RuntimeEnvironment.getApplication().getSharedPreferences("data.sos", 0);
        // commit writes synchronously, so the value is stored before start() creates the activity.
        sos.edit().putInt("dits", 0).commit();
        start();
    }

    private void start() {
        // setup() runs create, start, resume and visible; the controller is kept so the lifecycle
        // can be ended later.
        controller = Robolectric.buildActivity(MainSOSActivity.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        // Waits until the torch is off after destroy, so the next test starts from a dark torch.
        Host.waitFor(() -> !Host.torch());
    }

    private int background() {
        // Assumes the BgSOS background is a ColorDrawable; any other drawable would fail the cast.
        return ((ColorDrawable) screen.findViewById(R.id.BgSOS).getBackground()).getColor();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the screen's updates one at a time, as the Morse thread posts them, until the condition holds (10 s at most). */
    private static boolean seen(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The deadline is 10 s from the first call, and the condition is checked before every
        // step, so the loop returns true as soon as it holds.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // When nothing is queued, a 1 ms sleep gives the Morse thread time to post. Otherwise
            // exactly one task runs, so each posted update can be checked before the next one
            // replaces it.
            if (looper.isIdle()) {
                Thread.sleep(1);
            } else {
                looper.runOneTask();
            }
        }
        return true;
    }

    @Test
    public void messageFlashesAsMorseOnTheTorchAndTheScreen() throws Exception {
        assertTrue(Host.waitFor(Host::torch));
        // colorSOS3 shows for only part of each flash, which is why this uses seen() rather than a
        // single idle.
        assertTrue(seen(() -> background() == screen.getResources().getColor(R.color.colorSOS3)));
        assertTrue(Host.waitFor(() -> !Host.torch()));
        // "SOS" encodes as "...", "---", "..." with three spaces after each letter.
        assertTrue(text(R.id.textViewBGMorse).startsWith("...   ---   ...   "));
    }

    @Test
    public void styleCyclesAndIsKept() {
        // Touches are expected to cycle the style 1, 2, 0 from a starting style of 0, with each
        // value saved under "styleSOS".
        int[] styles = {1, 2, 0};
        for (int style : styles) {
            // An ACTION_UP at (1, 1) is what moves the style on.
            Host.touch(screen.findViewById(R.id.imageSettingSOS), MotionEvent.ACTION_UP, 1, 1);
            assertEquals(style, MainSOSActivity.getStyleMode());
            assertEquals(style, sos.getInt("styleSOS", -1));
        }
        Host.touch(screen.findViewById(R.id.imageSettingSOS), MotionEvent.ACTION_UP, 1, 1);
        controller.pause().stop().destroy();
        start();
        // The fourth touch set style 1, and a new instance reads 1 back after the old one is
        // destroyed.
        assertEquals(1, MainSOSActivity.getStyleMode());
    }

    private Dialog openSheet() {
        screen.findViewById(R.id.imageChangeSOS).performClick();
        Host.idle(0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sheetOpensExpandedAndChangesTheMessageAndTheSpeed() {
        Dialog sheet = openSheet();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet.findViewById(R.id.design_bottom_sheet)).getState());
        ((EditText) sheet.findViewById(R.id.edittext_SOS)).setText("help me");
        // textSOS follows the typing as it happens and shows the message upper-cased.
        assertEquals("HELP ME", text(R.id.textSOS));
        ((SeekBar) sheet.findViewById(R.id.seekBarDitsSOS)).setProgress(5);
        // Progress 5 gives 50 × (5 + 1) = 300 ms, the same rule ditsToMillis checks below.
        assertEquals("Dits 300 milliseconds", ((TextView) sheet.findViewById(R.id.textdits)).getText().toString());
        assertEquals(300, MainSOSActivity.getDitDuration());

        sheet.dismiss();
        Host.idle(0);
        // The message is saved to "text_sos" when the sheet is dismissed.
        assertEquals("HELP ME", sos.getString("text_sos", null));
        // H, E, L and P each end with three spaces, and the word gap before M shows as ten spaces
        // in all.
        assertTrue(text(R.id.textViewBGMorse).startsWith("....   .   .-..   .--.          --   .   "));
    }

    @Test
    public void anEmptyOrBlankMessageBecomesSos() {
        // Both an empty and a blank message are replaced by "SOS", which is shown and saved.
        for (String message : new String[] {"", "   "}) {
            Dialog sheet = openSheet();
            ((EditText) sheet.findViewById(R.id.edittext_SOS)).setText(message);
            sheet.dismiss();
            Host.idle(0);
            assertEquals("SOS", text(R.id.textSOS));
            assertEquals("SOS", sos.getString("text_sos", null));
        }
    }

    @Test
    public void morseCodeAndDitLengths() {
        screen.encodeMorse("AZ 09");
        // Letters end with three spaces, the gap between Z and 0 is ten spaces, and the encoded
        // message ends with seven.
        assertEquals(".-   --..          -----   ----.       ", screen.morseCode.toString());
        for (int dits = 0; dits <= 9; dits++) {
            // Dit settings 0 to 9 map linearly to 50 to 500 ms.
            assertEquals(50 * (dits + 1), screen.ditsToMillis(dits));
        }
    }
}
