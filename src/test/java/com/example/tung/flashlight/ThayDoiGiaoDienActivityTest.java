/*
 * Robolectric tests for ThayDoiGiaoDienActivity, which uses android.widget.Switch where
 * SettingActivity uses SwitchCompat. The first test turns every switch off and sets the pin, then
 * checks the stored state twice: once in a rebuilt instance of this screen and once in
 * SettingActivity. The other tests check the version dialog's privacy link, the failed purchase,
 * and that back opens MainActivity with the torch left off.
 */
package com.example.tung.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older generation's settings, ThayDoiGiaoDienActivity. */
@RunWith(RobolectricTestRunner.class)
public class ThayDoiGiaoDienActivityTest {
    private ThayDoiGiaoDienActivity settings;

    @Before
    public void setUp() {
        Host.phone(true);
        // setupActivity takes the screen through create, start, resume and visible, so its
        // switches reflect the stored settings.
        settings = Robolectric.setupActivity(ThayDoiGiaoDienActivity.class);
    }

    private boolean checked(int id) {
        return ((Switch) settings.findViewById(id)).isChecked();
    }

    @Test
    public void switchesStartOnAndEachChangeIsKeptAndShowsInTheCurrentSettings() {
        // All four switches start checked.
        assertTrue(checked(R.id.switch3) && checked(R.id.switch2) && checked(R.id.switch5) && checked(R.id.switch4));
        for (int id : new int[] {R.id.switch3, R.id.switch2, R.id.switch5}) {
            Host.tapOnScreen(settings.findViewById(id));
        }
        // toggle_icon is clicked between the three taps above and the tap on switch4;
        // SettingActivity later shows the pin as set.
        settings.findViewById(R.id.toggle_icon).performClick();
        Host.tapOnScreen(settings.findViewById(R.id.switch4));

        // Rebuilding replaces the field, so checked() now reads the new instance.
        settings = Robolectric.setupActivity(ThayDoiGiaoDienActivity.class);
        assertFalse(checked(R.id.switch3) || checked(R.id.switch2) || checked(R.id.switch5) || checked(R.id.switch4));
        settings.findViewById(R.id.vibrateLayout).performClick();
        // With all switches off, this click turns vibrate back on, and the vibrator runs at once.
        assertTrue("switched on, vibrate vibrates", shadowOf(settings.getSystemService(Vibrator.class)).isVibrating());

        SettingActivity current = Robolectric.setupActivity(SettingActivity.class);
        for (int id : new int[] {R.id.switchLoa, R.id.switchAuto, R.id.switchNotification}) {
            assertFalse(((SwitchCompat) current.findViewById(id)).isChecked());
        }
        // The vibrateLayout click was the only change after all four switches went off, so
        // switchRung is the one switch checked in SettingActivity.
        assertTrue(((SwitchCompat) current.findViewById(R.id.switchRung)).isChecked());
        ImageView pin = current.findViewById(R.id.imageViewGhim);
        // The pin set by toggle_icon shows there as icon_ghim_sang.
        assertEquals("pinned", R.drawable.icon_ghim_sang, shadowOf(pin.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void versionDialogOpensThePrivacyPage() {
        settings.findViewById(R.id.about_text).performClick();
        Dialog version = ShadowDialog.getLatestDialog();
        assertEquals("Version 9.0.4", ((TextView) version.findViewById(R.id.version_text)).getText().toString());
        version.findViewById(R.id.policy_button).performClick();
        // policy_button inside the version dialog starts MainPolicy from this activity.
        assertEquals(MainPolicy.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void proEndsUnpaid() {
        settings.findViewById(R.id.pr_button).performClick();
        assertEquals("Sorry. Payment failed !!!", ShadowToast.getTextOfLatestToast());
        // After the failed payment, "ok_pc" in "data.name" must still be false.
        assertFalse(settings.getSharedPreferences("data.name", 0).getBoolean("ok_pc", false));
    }

    @Test
    public void backOpensMainActivityWithoutSwitchingTheLightOn() {
        // onKeyDown is called directly with a back key-down event rather than dispatching the
        // event through the window.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is built from the very intent back produced; after 400 ms of idling the
        // torch must still be off.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Host.idle(400);
        assertFalse(Host.torch());
    }
}
