package com.example.tung.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DatabaseHelper;

/** The older generation's settings, ThayDoiGiaoDienActivity, which keeps its switches in the databases. */
@RunWith(RobolectricTestRunner.class)
public class ThayDoiGiaoDienActivityTest {
    private ThayDoiGiaoDienActivity settings;

    @Before
    public void setUp() {
        Host.phone(true);
        settings = Robolectric.setupActivity(ThayDoiGiaoDienActivity.class);
    }

    private int row(String database, String table, int id) {
        try (Cursor cursor = DatabaseHelper.open(settings, database).rawQuery("SELECT Data FROM " + table + " WHERE ID = " + id, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private boolean checked(int id) {
        return ((Switch) settings.findViewById(id)).isChecked();
    }

    @Test
    public void switchesStartFromTheDatabaseDefaultsAndEachIsKeptInItsRow() {
        assertTrue("sound", checked(R.id.switch3));
        assertTrue("light on at start", checked(R.id.switch2));
        assertFalse("vibrate", checked(R.id.switch5));
        assertTrue("notification", checked(R.id.switch4));

        for (int id : new int[] {R.id.flashLayout, R.id.addLayout, R.id.vibrateLayout, R.id.toggle_icon, R.id.notifyLayout}) {
            settings.findViewById(id).performClick();
        }
        assertTrue("vibrate says it is on", shadowOf(settings.getSystemService(Vibrator.class)).isVibrating());
        assertEquals(1, row("SQLiteFlash.sqlite", "DataFlash", 1));
        assertEquals(1, row("DataAdd.sqlite", "SQLiteAdd", 1));
        assertEquals(1, row("SQLiteAppS.sqlite", "TableData", 3));
        assertEquals(1, row("SQLiteAppS.sqlite", "TableData", 4));
        assertEquals(0, row("SQLiteAppS.sqlite", "TableData", 2));
        assertEquals(255, row("SQLiteFlash.sqlite", "DataFlash", 5));

        settings = Robolectric.setupActivity(ThayDoiGiaoDienActivity.class);
        assertFalse(checked(R.id.switch3) || checked(R.id.switch2) || checked(R.id.switch4));
        assertTrue(checked(R.id.switch5));
    }

    @Test
    public void versionDialogOpensThePrivacyPage() {
        settings.findViewById(R.id.about_text).performClick();
        Dialog version = ShadowDialog.getLatestDialog();
        assertEquals("Version 9.0.4", ((TextView) version.findViewById(R.id.version_text)).getText().toString());
        version.findViewById(R.id.policy_button).performClick();
        assertEquals(MainPolicy.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void proEndsUnpaid() {
        settings.findViewById(R.id.pr_button).performClick();
        assertEquals("Sorry. Payment failed !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.getSharedPreferences("data.name", 0).getBoolean("ok_pc", false));
    }

    @Test
    public void backOpensMainActivityWithoutSwitchingTheLightOn() {
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Host.idle(400);
        assertFalse(Host.torch());
    }
}
