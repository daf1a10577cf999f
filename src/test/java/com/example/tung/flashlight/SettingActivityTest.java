/*
 * Robolectric tests for SettingActivity that build a fresh activity in setUp and drive it through
 * clicks and taps on its views. The first test changes every switch, the pin and the screen style,
 * then builds a second SettingActivity and a ThayDoiGiaoDienActivity to check that the changes
 * outlive the first instance and show in the older settings screen. The other tests check the
 * about dialog, the remove-ads dialog and the result left by the back button.
 */
package com.example.tung.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The current generation's settings, SettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private SettingActivity settings;

    @Before
    public void setUp() {
        // Runs before setupActivity so whatever it arranges is already in place when the activity
        // is created.
        Host.phone(true);
        // setupActivity takes the activity through create, start, resume and visible, so its views
        // and click listeners are ready to use.
        settings = Robolectric.setupActivity(SettingActivity.class);
    }

    private static boolean checked(Activity activity, int id) {
        // The cast assumes the view is a SwitchCompat; a view of any other type would throw
        // ClassCastException.
        return ((SwitchCompat) activity.findViewById(id)).isChecked();
    }

    @Test
    public void eachSwitchPinAndScreenStyleAreKeptAndShowInTheOldSettings() {
        NotificationManager notifications = settings.getSystemService(NotificationManager.class);
        assertTrue(checked(settings, R.id.switchLoa) && checked(settings, R.id.switchAuto) && checked(settings, R.id.switchRung));
        // Notification id 8888 being present means the notification starts switched on.
        assertNotNull("the notification is on", shadowOf(notifications).getNotification(8888));
        // lineShortcut is clicked once before the switches; later the test expects
        // linearClickLauncher to be GONE and the old screen's pin to show as on.
        settings.findViewById(R.id.lineShortcut).performClick();
        for (int id : new int[] {R.id.switchLoa, R.id.switchAuto, R.id.switchRung, R.id.switchNotification, R.id.switchstyleScreen}) {
            // Each of the five switches is tapped once, which flips it from its starting state.
            Host.tapOnScreen(settings.findViewById(id));
        }
        // switchNotification was just turned off, so notification 8888 must have been removed.
        assertEquals(null, shadowOf(notifications).getNotification(8888));
        assertEquals(View.GONE, settings.findViewById(R.id.linearClickLauncher).getVisibility());

        // A second instance reads the stored state back while the first is still alive.
        SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
        assertFalse(checked(again, R.id.switchLoa) || checked(again, R.id.switchAuto) || checked(again, R.id.switchRung)
                || checked(again, R.id.switchNotification));
        // switchstyleScreen is the only switch left checked, so it started unchecked and the
        // single tap turned it on.
        assertTrue(checked(again, R.id.switchstyleScreen));
        assertEquals(View.GONE, again.findViewById(R.id.linearClickLauncher).getVisibility());

        // The older settings screen reads the same stored state: its four switches are expected
        // off and its pin icon on.
        ThayDoiGiaoDienActivity old = Robolectric.setupActivity(ThayDoiGiaoDienActivity.class);
        for (int id : new int[] {R.id.switch3, R.id.switch2, R.id.switch5, R.id.switch4}) {
            assertFalse(((Switch) old.findViewById(id)).isChecked());
        }
        ImageView pin = old.findViewById(R.id.toggle_icon);
        assertEquals("pinned", R.drawable.toggle_on_icon, shadowOf(pin.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aboutDialogShowsTheVersion() {
        settings.findViewById(R.id.lineAbout).performClick();
        // getLatestDialog returns the most recently shown dialog, which is the about dialog opened
        // by the click.
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("Version 9.0.4", ((TextView) about.findViewById(R.id.textViewVersion)).getText().toString());
    }

    @Test
    public void removeAdsDialogOpensAndBuysNothing() {
        settings.findViewById(R.id.imageViewRemoveAD).performClick();
        // Lets pending main-thread work run so the DialogFragment has been added before it is
        // looked up by its tag.
        Host.idle(0);
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("fragment_remove_ad");
        assertTrue(dialog.getDialog().isShowing());
        dialog.dismiss();
        Host.idle(0);
        // Dismissing the dialog must leave adShown false, so opening it shows no ad and buys
        // nothing.
        assertFalse(settings.adShown);
    }

    @Test
    public void backReturnsOk() {
        settings.findViewById(R.id.imageViewBack).performClick();
        // The shadow records the result set before finish; RESULT_OK is expected, along with the
        // activity finishing.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }
}
