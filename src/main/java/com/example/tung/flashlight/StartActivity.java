/*
 * Opens one of several flashlight screens based on stored preferences, then closes itself shortly
 * afterwards. Setup runs only on the first creation in the process. On the first launch, devices
 * without a camera flash are switched to screen mode, and that choice is saved. Otherwise a stored
 * launcher value picks the screen.
 */
package com.example.tung.flashlight;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.example.tung.flashlight.flashlight.FlashCompassXoayActivity;
import com.example.tung.flashlight.flashlight.FlashGrilActivity;
import com.flashlightsuper.tung.flashlight.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import unnamed.BaseActivity;
import unnamed.Prefs;

public class StartActivity extends BaseActivity{
	/**
	 * Static, so it stays true for the life of the process and later creations skip the setup
	 * block.
	 */
	public static boolean initialized;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every creation, ahead of every Prefs read below, including those in
		// launchTargetActivity.
		Prefs.init(getApplicationContext());
		if (!initialized) {
			Prefs.getBoolean("ok_pc", false);
			// Ad initialization is switched off: the condition is always false
			if (1 == 0 && Prefs.getBoolean("key_is_show_Ad", false)) {
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus statusResult) {}
				});
			}
			initialized = true;
		}
		launchTargetActivity();
    }

	public final void launchTargetActivity() {
		Intent intent ;

		boolean screenMode = Prefs.getBoolean("screenMode", false);
		// The flash check runs only once; set_screenMode records that it happened, so a later
		// stored screenMode value is never overwritten here.
		if (!Prefs.getBoolean("set_screenMode", false)) {
			if (!getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				screenMode = true;
				Prefs.putBoolean("screenMode", true);
			}
			Prefs.putBoolean("set_screenMode", true);
		}

		if (screenMode) {
			intent = new Intent(this, ScreenActivity.class);
		} else {
			int appTheme = Prefs.getInt("laucher", 0);
			// Values 1, 4, 5 and any unlisted value open MainActivity; 2 opens FlashGrilActivity;
			// 6 opens FlashCompassXoayActivity.
			intent = switch (appTheme) {
				case 1 -> new Intent(StartActivity.this, MainActivity.class);
				case 2 -> new Intent(StartActivity.this, FlashGrilActivity.class);
				case 4 -> new Intent(StartActivity.this, MainActivity.class);
				case 5 -> new Intent(StartActivity.this, MainActivity.class);
				case 6 -> new Intent(StartActivity.this, FlashCompassXoayActivity.class);
				default -> new Intent(StartActivity.this, MainActivity.class);
			};
		}

		startActivity(intent);
		overridePendingTransition(R.anim.anim_in, R.anim.anim_exit);
		finishDelayed();
	}

	public final void finishDelayed() {
		// Finishing after 350 ms lets the transition set above play before this activity is
		// removed.
		new Handler().postDelayed(this::finish, 350);
	}

	/**
	 * Back is ignored, so the user cannot leave during the delay before finish.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing
	}
}
