/*
 * Ties the two settings screens to the launcher. A look picked in SettingActivity or in
 * ThayDoiGiaoDienActivity is stored, StartActivity then routes to MainActivity in that look, and
 * each settings screen marks it. Looks are recognised by views that only that look has, such as
 * the compass needle or the torch switch.
 */
package com.example.tung.flashlight;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The look chosen in either settings screen is the one the app starts in, and both show it ticked. */
@RunWith(RobolectricTestRunner.class)
public class LooksTest {

    @Before
    public void setUp() {
        Host.phone(true);
    }

    /**
     * Follows StartActivity's launch intent into a real MainActivity, so the look is built from
     * the same extras the app passes.
     */
    private static Activity startApp() {
        Intent next = shadowOf(Robolectric.setupActivity(StartActivity.class)).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Only the chosen row's tick has a drawable; every other tick in the list must have none.
     */
    private static void assertTicked(SettingActivity settings, int ticked) {
        for (int id : new int[] {R.id.imageViewDauTichDen1, R.id.imageViewDauTichDen2, R.id.imageViewDauTichDen3,
                R.id.imageViewDauTichDen5, R.id.imageViewDauTichDen6, R.id.imageViewDauTichDen7}) {
            ImageView tick = settings.findViewById(id);
            if (id == ticked) {
                assertNotNull(tick.getDrawable());
            } else {
                assertNull(tick.getDrawable());
            }
        }
    }

    @Test
    public void lookChosenInSettingsOpensMainActivityInThatLook() {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // Row 6 in SettingActivity is look 5, which the old screen marks with check5.
        settings.findViewById(R.id.relaDenPin6).performClick();
        assertTicked(settings, R.id.imageViewDauTichDen6);

        Activity look = startApp();
        assertNotNull("look 5, the compass", look.findViewById(R.id.ivNeedle));
        ThayDoiGiaoDienActivity oldSettings = Robolectric.setupActivity(ThayDoiGiaoDienActivity.class);
        assertNotNull(oldSettings.findViewById(R.id.check5).getBackground());
        assertNull(oldSettings.findViewById(R.id.check0).getBackground());
    }

    @Test
    public void lookChosenInTheOldSettingsOpensMainActivityInThatLook() {
        ThayDoiGiaoDienActivity oldSettings = Robolectric.setupActivity(ThayDoiGiaoDienActivity.class);
        // layout4 in the old screen marks check3, while the test expects look 4 and tick 5 in
        // SettingActivity, so each screen numbers its rows its own way.
        oldSettings.findViewById(R.id.layout4).performClick();
        assertNotNull(oldSettings.findViewById(R.id.check3).getBackground());

        Activity look = startApp();
        assertNotNull("look 4 has the torch switch", look.findViewById(R.id.torch_button));
        assertNull("and no torch icons", look.findViewById(R.id.torch_on_icon));
        assertTicked(Robolectric.setupActivity(SettingActivity.class), R.id.imageViewDauTichDen5);
    }
}
