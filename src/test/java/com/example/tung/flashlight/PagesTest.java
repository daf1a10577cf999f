/*
 * Smoke tests for two simple screens: the privacy page must load its bundled HTML asset into the
 * WebView, and SettingSOSActivity must open without finishing.
 */
package com.example.tung.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two plain screens: the privacy page and SettingSOSActivity. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void privacyPageLoadsItsAsset() throws Exception {
        MainPolicy policy = Robolectric.setupActivity(MainPolicy.class);
        // The shadow WebView records the last URL instead of rendering it.
        String url = shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("file:///android_asset/alarm.clock.policy.html", url);
        try (Scanner page = new Scanner(policy.getAssets().open("alarm.clock.policy.html"), "UTF-8")) {
            // The \\A delimiter reads the whole asset as one token.
            assertTrue(page.useDelimiter("\\A").next().contains("Privacy Policy"));
        }
    }

    @Test
    public void settingSosOpens() {
        SettingSOSActivity settings = Robolectric.setupActivity(SettingSOSActivity.class);
        // Having content present and not finishing is all this checks.
        assertTrue(settings.findViewById(android.R.id.content) != null && !settings.isFinishing());
    }
}
