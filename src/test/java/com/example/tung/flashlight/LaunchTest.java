/*
 * Checks where StartActivity sends the user by reading the next activity it starts. Without a
 * camera flash it goes to the screen light and records screen mode in preferences. With a flash,
 * the stored look number picks the target.
 */
package com.example.tung.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.tung.flashlight.flashlight.FlashCompassXoayActivity;
import com.example.tung.flashlight.flashlight.FlashGrilActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StartActivity, the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Class name of the activity StartActivity started; this fails with a null pointer if it
     * started none.
     */
    private static String opened(StartActivity start) {
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutFlashItOpensTheScreenLightAndSavesScreenMode() {
        Host.phone(false);
        assertEquals(ScreenActivity.class.getName(), opened(Robolectric.setupActivity(StartActivity.class)));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data.name", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("screenMode", false));
    }

    @Test
    public void withFlashItOpensTheChosenLook() {
        Host.phone(true);
        // The index is the stored look number; null marks a number the test skips.
        Class<?>[] looks = {MainActivity.class, MainActivity.class, FlashGrilActivity.class, null,
                MainActivity.class, MainActivity.class, FlashCompassXoayActivity.class};
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data.name", Context.MODE_PRIVATE);
        for (int look = 0; look < looks.length; look++) {
            if (looks[look] != null) {
                // commit writes synchronously, so the value is in place before the next launch
                // reads it.
                prefs.edit().putInt("laucher", look).commit();
                assertEquals("look " + look, looks[look].getName(), opened(Robolectric.setupActivity(StartActivity.class)));
            }
        }
    }
}
