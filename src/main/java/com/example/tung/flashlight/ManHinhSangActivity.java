/*
 * Turns the screen into a light: the activity fills a background layout with a chosen color, can
 * blink it, and sets the window brightness. The chosen color (row 4) and brightness level (row 5)
 * are kept in the DataFlash table, read at startup and rewritten on each button press, while a row
 * of the SQLiteAdd table and a shared preference decide whether a banner ad is loaded. The fields
 * colorMode, modeIndex, screenIdle and backgroundColor are shared state: button handlers change
 * them and then call updateColorButtons or updateBlinkState, which repaint from that state.
 * Blinking is driven by one CountDownTimer that restarts itself from its own onFinish.
 */
package com.example.tung.flashlight;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import unnamed.DatabaseHelper;

public class ManHinhSangActivity extends Activity {
	private RelativeLayout backgroundLayout;
	private LinearLayout controlLayout;
	/**
	 * The six color buttons map to colorMode values 0 to 5 by their number suffix, and the
	 * selected one shows its pressed image.
	 */
	private ImageView powerButton, modeButton, screenButton, brightnessButton,
			colorButton0, colorButton1, colorButton2, colorButton3,
			colorButton4, colorButton5;
	/**
	 * holdTimer keeps the control panel open for 5 seconds after the power button is tapped;
	 * blinkTimer finishes once per blink phase and restarts itself.
	 */
	private CountDownTimer holdTimer, blinkTimer;
	/**
	 * modeIndex 0 gives a steady color and 1 to 3 blink; colorMode picks the color, with 5 meaning
	 * it cycles; colorCycleIndex is the next position in that cycle, 0 to 4.
	 */
	private int modeIndex = 0, colorMode = 0, colorCycleIndex = 0;
	/**
	 * Packed ARGB color painted onto backgroundLayout; set by updateColorButtons or
	 * advanceColorCycle.
	 */
	private int backgroundColor;
	/**
	 * isReady is true while the control panel is closed, and color buttons ignore clicks then;
	 * adPending is cleared when the SQLiteAdd flag is 1.
	 */
	private boolean isReady = true, pcChecked = false, adPending = true,
			adsInitialized = false;
	/**
	 * blinkInterval is the length in milliseconds of one on or off phase; blinkStep indexes the
	 * four-character blink pattern.
	 */
	private int blinkInterval = 0, blinkStep = 0;
	/**
	 * True while the light is switched off; blink ticks and the steady repaint then leave the
	 * background alone.
	 */
	private boolean screenIdle = true;
	private SQLiteDatabase flashDb, addDb;
	private final String prefsName = "data.name", prefKey = "ok_pc",
			flashDbName = "SQLiteFlash.sqlite", addDbName = "DataAdd.sqlite";
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.manhinhsang);
		// Both databases are opened before the setup methods, because those methods query them.
		flashDb = DatabaseHelper.open(this, flashDbName);
		addDb = DatabaseHelper.open(this, addDbName);
		findViews();
		startBlinkTimer();
		setupModeButton();
		// setupListeners must run before setupScreenToggle: it loads colorMode and, through
		// updateColorButtons, sets backgroundColor, which the screen toggle paints when it
		// switches the light on.
		setupListeners();
		setupBrightnessButton();
		setupScreenToggle();
		// Reads the third column of row 2 of SQLiteAdd; a value of 1 clears adPending.
		Cursor cursor = addDb.rawQuery("SELECT * FROM SQLiteAdd WHERE ID = ?",
				new String[] { "2" });
		cursor.moveToFirst();
		int adAds = cursor.getInt(2);
		cursor.close();
		if (adAds == 1) {
			adPending = false;
		}
		// Ads load only if the "ok_pc" preference is false (its default here) and the adtest
		// string resource is not "n".
		pcChecked = this.getSharedPreferences(prefsName, 0).getBoolean(prefKey,
				false);
		if (!pcChecked && !getString(R.string.adtest).equals("n")) {
			initAds();
		}
	}

	/**
	 * Marks ads as initialized first so that onPause, onResume and onDestroy know the AdView needs
	 * lifecycle calls, then initializes Mobile Ads with the banner unit id string and loads a
	 * banner into the bottom1 view.
	 */
	private void initAds() {
		adsInitialized = true;
		MobileAds.initialize(this, getResources()
				.getString(R.string.banner_mainson_ad_unit_id));
		adView = findViewById(R.id.bottom1);
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onDestroy() {
		// Cancelling both timers stops their pending callbacks from touching views after the
		// activity is gone.
		if (blinkTimer != null) {
			blinkTimer.cancel();
		}
		if (holdTimer != null) {
			holdTimer.cancel();
		}
		if (adsInitialized && adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On devices without a camera flash, Back closes this screen and opens MainActivity; the
		// key event still passes to the superclass afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& !getApplicationContext().getPackageManager()
						.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
			Intent intent = new Intent();
			finish();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Ad lifecycle calls are forwarded only when initAds has run, since adView is assigned
		// nowhere else.
		if (adsInitialized && adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adsInitialized && adView != null) {
			adView.resume();
		}

	}

	private void findViews() {
		brightnessButton = findViewById(R.id.brightnessImage);
		backgroundLayout = findViewById(R.id.background);
		screenButton = findViewById(R.id.screenImage);
		modeButton = findViewById(R.id.modeImage);
		controlLayout = findViewById(R.id.control);
		colorButton1 = findViewById(R.id.blue_button);
		colorButton4 = findViewById(R.id.multicolor_button);
		colorButton0 = findViewById(R.id.white_button);
		colorButton3 = findViewById(R.id.orange_button);
		colorButton2 = findViewById(R.id.red_button);
		colorButton5 = findViewById(R.id.variousColors_button);
		powerButton = findViewById(R.id.touchImage);
	}

	private void setupListeners() {
		// Row 4 of DataFlash holds the saved color mode in its third column; it must be read
		// before updateColorButtons below.
		Cursor cursor = flashDb.rawQuery("SELECT * FROM DataFlash WHERE ID = ?",
				new String[] { "4" });
		cursor.moveToFirst();
		colorMode = cursor.getInt(2);
		cursor.close();
		final Animation flashAnim = AnimationUtils.loadAnimation(this,
				R.anim.flash);
		powerButton.startAnimation(flashAnim);
		Animation controlAnim = AnimationUtils.loadAnimation(this,
				R.anim.control_appear);
		controlLayout.startAnimation(controlAnim);
		final Animation controlHideAnim = AnimationUtils.loadAnimation(this,
				R.anim.control_disappear);
		// Tapping the power button while the panel is closed slides the controls in, marks the
		// panel open and starts a 5-second timer that closes it again; taps while the panel is
		// open do nothing.
		powerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Animation anim = AnimationUtils.loadAnimation(
						ManHinhSangActivity.this, R.anim.call_slide_left);
				if (isReady) {
					powerButton.startAnimation(flashAnim);
					controlLayout.startAnimation(anim);
					isReady = false;
					// Only onFinish matters for the 5000 ms timer; the 1000 ms ticks reach an
					// empty onTick.
					holdTimer = new CountDownTimer(5000L, 1000L) {
						public void onFinish() {
							isReady = true;
							controlLayout.startAnimation(controlHideAnim);
						}

						public void onTick(long millisUntilFinished) {
						}
					};
					holdTimer.start();
				}
			}
		});
		updateColorButtons();
		// Each color button follows the same steps: ignore the click unless the panel is open,
		// save its mode to row 4, repaint, hide the panel, and cancel holdTimer so its onFinish
		// does not replay the hide animation.
		colorButton0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if (isReady) {
					return;
				}

				ContentValues cv = new ContentValues();
				cv.put("Data", 0);
				flashDb.update("DataFlash", cv, "ID = ?",
						new String[] { "4" });
				colorMode = 0;
				updateColorButtons();
				controlLayout.startAnimation(controlHideAnim);
				isReady = true;
				// holdTimer is non-null here because isReady only becomes false in the
				// power-button handler, which creates the timer.
				holdTimer.cancel();

			}
		});
		colorButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if (isReady) {
					return;
				}

				ContentValues cv = new ContentValues();
				cv.put("Data", 1);
				flashDb.update("DataFlash", cv, "ID = ?",
						new String[] { "4" });
				colorMode = 1;
				updateColorButtons();
				controlLayout.startAnimation(controlHideAnim);
				isReady = true;
				holdTimer.cancel();

			}
		});
		colorButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if (isReady) {
					return;
				}

				ContentValues cv = new ContentValues();
				cv.put("Data", 2);
				flashDb.update("DataFlash", cv, "ID = ?",
						new String[] { "4" });
				colorMode = 2;
				updateColorButtons();
				controlLayout.startAnimation(controlHideAnim);
				isReady = true;
				holdTimer.cancel();

			}
		});
		colorButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if (isReady) {
					return;
				}

				ContentValues cv = new ContentValues();
				cv.put("Data", 3);
				flashDb.update("DataFlash", cv, "ID = ?",
						new String[] { "4" });
				colorMode = 3;
				updateColorButtons();
				controlLayout.startAnimation(controlHideAnim);
				isReady = true;
				holdTimer.cancel();

			}
		});
		colorButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if (isReady) {
					return;
				}

				ContentValues cv = new ContentValues();
				cv.put("Data", 4);
				flashDb.update("DataFlash", cv, "ID = ?",
						new String[] { "4" });
				colorMode = 4;
				updateColorButtons();
				controlLayout.startAnimation(controlHideAnim);
				isReady = true;
				holdTimer.cancel();

			}
		});
		colorButton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				if (isReady) {
					return;
				}

				ContentValues cv = new ContentValues();
				cv.put("Data", 5);
				flashDb.update("DataFlash", cv, "ID = ?",
						new String[] { "4" });
				colorMode = 5;
				updateColorButtons();
				controlLayout.startAnimation(controlHideAnim);
				isReady = true;
				holdTimer.cancel();

			}
		});
	}

	/**
	 * Sets backgroundColor for the current colorMode and shows the pressed image on the matching
	 * button, resetting the other five; mode 5 takes its color from advanceColorCycle instead, and
	 * any other value changes neither color nor images. It ends with updateBlinkState so the new
	 * color shows at once in steady mode.
	 */
	private void updateColorButtons() {
		switch (colorMode) {
		case 0:
			backgroundColor = Color.WHITE;
			colorButton0
					.setImageResource(R.drawable.top_button_pressed);
			colorButton1.setImageResource(R.drawable.blue_button);
			colorButton2.setImageResource(R.drawable.red_button);
			colorButton3.setImageResource(R.drawable.orange_button);
			colorButton4.setImageResource(R.drawable.multicolor_button);
			colorButton5.setImageResource(R.drawable.variouscolors_button);

			break;
		case 1:
			// These negative literals are packed ARGB ints, the form setBackgroundColor takes.
			backgroundColor = -16576523;
			colorButton1.setImageResource(R.drawable.blue_button_pressed);
			colorButton0.setImageResource(R.drawable.top_button);
			colorButton2.setImageResource(R.drawable.red_button);
			colorButton3.setImageResource(R.drawable.orange_button);
			colorButton4.setImageResource(R.drawable.multicolor_button);
			colorButton5.setImageResource(R.drawable.variouscolors_button);

			break;
		case 2:
			backgroundColor = -65022;
			colorButton2.setImageResource(R.drawable.red_button_pressed);
			colorButton1.setImageResource(R.drawable.blue_button);
			colorButton0.setImageResource(R.drawable.top_button);
			colorButton3.setImageResource(R.drawable.orange_button);
			colorButton4.setImageResource(R.drawable.multicolor_button);
			colorButton5.setImageResource(R.drawable.variouscolors_button);

			break;
		case 3:
			backgroundColor = -15466750;
			colorButton3.setImageResource(R.drawable.orange_button_pressed);
			colorButton1.setImageResource(R.drawable.blue_button);
			colorButton2.setImageResource(R.drawable.red_button);
			colorButton0.setImageResource(R.drawable.top_button);
			colorButton4.setImageResource(R.drawable.multicolor_button);
			colorButton5.setImageResource(R.drawable.variouscolors_button);

			break;
		case 4:
			backgroundColor = -3582;
			colorButton4
					.setImageResource(R.drawable.multicolor_button_pressed);
			colorButton1.setImageResource(R.drawable.blue_button);
			colorButton2.setImageResource(R.drawable.red_button);
			colorButton3.setImageResource(R.drawable.orange_button);
			colorButton0.setImageResource(R.drawable.top_button);
			colorButton5.setImageResource(R.drawable.variouscolors_button);

			break;
		case 5:
			colorButton4.setImageResource(R.drawable.multicolor_button);
			colorButton1.setImageResource(R.drawable.blue_button);
			colorButton2.setImageResource(R.drawable.red_button);
			colorButton3.setImageResource(R.drawable.orange_button);
			colorButton0.setImageResource(R.drawable.top_button);
			colorButton5
					.setImageResource(R.drawable.variouscolors_button_pressed);
			advanceColorCycle();
		}
		updateBlinkState();
	}

	/**
	 * Sets backgroundColor from colorCycleIndex, then advances the index and wraps it after 4.
	 * Trace: index 3 sets the case-3 color and becomes 4; index 4 sets the case-4 color, is reset
	 * to -1 and incremented to 0, so five calls visit all five colors in order.
	 */
	private void advanceColorCycle() {
		switch (colorCycleIndex) {
		case 0:
			backgroundColor = Color.WHITE;
			break;
		case 1:
			backgroundColor = -16576523;
			break;
		case 2:
			backgroundColor = -3582;
			break;
		case 3:
			backgroundColor = -65022;
			break;
		case 4:
			backgroundColor = -15466750;
			break;
		default:
			break;
		}
		if (colorCycleIndex >= 4)
			colorCycleIndex = -1;
		colorCycleIndex += 1;
	}

	/**
	 * Switches the light on as soon as the activity starts, then makes the screen button toggle it
	 * on and off.
	 */
	private void setupScreenToggle() {
		final Animation flashAnim = AnimationUtils.loadAnimation(this,
				R.anim.flash);
		// Clearing screenIdle before updateBlinkState lets it paint the color in steady mode and
		// lets blink ticks show.
		screenIdle = false;
		if (colorMode == 5) {
			advanceColorCycle();
		}
		updateBlinkState();
		screenButton.setImageResource(R.drawable.screen_turn_on);
		screenButton.startAnimation(flashAnim);
		// FLAG_KEEP_SCREEN_ON stops the display from timing out while the light is on; it is
		// cleared again when the light is switched off.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		screenButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (screenIdle) {
					screenIdle = false;
					if (colorMode == 5) {
						advanceColorCycle();
					}
					updateBlinkState();
					screenButton.setImageResource(R.drawable.screen_turn_on);
					screenButton.startAnimation(flashAnim);
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					// Switching off: the blink timer is cancelled so no later tick repaints the
					// background, and then the background is made transparent.
					if (blinkTimer != null) {
						blinkTimer.cancel();
					}
					// Without a camera flash, switching off also opens MainActivity; the rest of
					// this branch still runs on the finishing activity.
					if (getApplicationContext().getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_CAMERA_FLASH) == false) {
						finish();
						Intent intent = new Intent(
								ManHinhSangActivity.this, MainActivity.class);
						startActivity(intent);
					}
					backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
					screenButton.setImageResource(R.drawable.screen_turn_off);
					screenButton.startAnimation(flashAnim);
					screenIdle = true;
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}

	/**
	 * Each click advances modeIndex 0→1→2→3→0, shows the image for that step, and calls
	 * updateBlinkState to apply the new mode.
	 */
	private void setupModeButton() {
		// At setup modeIndex is 0 and screenIdle still holds its initial true, so this only
		// cancels the timer started earlier in onCreate and paints nothing.
		updateBlinkState();
		final Animation modeAnim = AnimationUtils.loadAnimation(this,
				R.anim.flash);
		modeButton.startAnimation(modeAnim);
		modeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				modeButton.startAnimation(modeAnim);
				switch (modeIndex) {
				case 0:
					modeButton
							.setImageResource(R.drawable.off);
					modeIndex = 1;
					break;
				case 1:
					modeButton
							.setImageResource(R.drawable.blinking_slow);
					modeIndex = 2;
					break;
				case 2:
					modeButton
							.setImageResource(R.drawable.blinking_average);
					modeIndex = 3;
					break;
				case 3:
					modeButton
							.setImageResource(R.drawable.blinking_rapid);
					modeIndex = 0;
					break;
				default:
					return;
				}
				updateBlinkState();
			}
		});
	}

	/**
	 * Applies modeIndex: 0 cancels blinking and paints backgroundColor steadily if the light is
	 * on; 1, 2 and 3 start the blink timer with 600, 300 and 50 ms phases. Example: at 300 ms the
	 * color shows for 300 ms, then the background is clear for 300 ms.
	 */
	private void updateBlinkState() {
		switch (modeIndex) {
		case 0:
			if (blinkTimer != null) {
				blinkTimer.cancel();
			}
			if (!screenIdle) {
				backgroundLayout.setBackgroundColor(backgroundColor);
			}
			break;
		case 1:
			blinkInterval = 600;
			startBlinkTimer();
			break;
		case 2:
			blinkInterval = 300;
			startBlinkTimer();
			break;
		case 3:
			blinkInterval = 50;
			startBlinkTimer();
			break;
		default:
			break;
		}
	}

	/**
	 * Creates a timer whose total time and tick time both equal blinkInterval, so it finishes once
	 * per phase; onFinish paints one step of the pattern and restarts the same timer, looping
	 * until cancel() is called.
	 */
	private void startBlinkTimer() {
		blinkStep = 0;
		blinkTimer = new CountDownTimer(blinkInterval, blinkInterval) {
			public void onFinish() {
				// While the light is off, the callback returns without restarting the timer, which
				// ends the loop.
				if (screenIdle) {
					return;
				}
				// Each step either shows the color ('1') or clears it ('0')
				String blinkPattern = "1010";
				// Trace: step 0 paints the color, step 1 clears it, step 2 paints, and step 3
				// clears and sets the step to -1, which the increment below brings back to 0. In
				// cycle mode each painted step first advances to the next color, so the color
				// changes every other phase.
				if (blinkPattern.charAt(blinkStep) == '1') {
					if (colorMode == 5) {
						advanceColorCycle();
					}
					backgroundLayout.setBackgroundColor(backgroundColor);
					if (blinkStep >= 3) {
						blinkStep = -1;

					}

				} else {
					backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
					if (blinkStep >= 3) {
						blinkStep = -1;

					}
				}
				// The restart comes before the increment, and the increment still runs because
				// start() only schedules the next onFinish.
				blinkTimer.start();
				blinkStep += 1;
			}

			public void onTick(long millisUntilFinished) {
			}
		};
		blinkTimer.start();
	}

	/**
	 * The brightness level is kept in row 5 of DataFlash, third column. Each click reads it,
	 * stores the next level in the cycle 20 → 80 → 150 → 255 → 20, and then updateBrightness
	 * applies it. A stored value outside these four returns early and leaves the row unchanged.
	 */
	private void setupBrightnessButton() {
		updateBrightness();
		final Animation modeAnim = AnimationUtils.loadAnimation(this,
				R.anim.flash);
		brightnessButton.startAnimation(modeAnim);
		brightnessButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Cursor c = flashDb.rawQuery(
						"SELECT * FROM DataFlash WHERE ID = ?",
						new String[] { "5" });
				c.moveToFirst();
				int brightness = c.getInt(2);
				c.close();

				ContentValues cv = new ContentValues();

				switch (brightness) {
				case 255:
					cv.put("Data", 20);
					flashDb.update("DataFlash", cv,
							"ID =?", new String[] { "5" });

					break;

				case 150:
					cv.put("Data", 255);
					flashDb.update("DataFlash", cv,
							"ID =?", new String[] { "5" });

					break;

				case 80:
					cv.put("Data", 150);
					flashDb.update("DataFlash", cv,
							"ID =?", new String[] { "5" });

					break;

				case 20:
					cv.put("Data", 80);
					flashDb.update("DataFlash", cv,
							"ID =?", new String[] { "5" });

					break;

				default:
					return;
				}

				updateBrightness();
			}
		});
	}

	/**
	 * Reads row 5 again and sets both the button image and the window's screenBrightness, which
	 * overrides the system level only while this window is shown. Example: 80 becomes 80/255 ≈
	 * 0.31 of full brightness, and 255 uses BRIGHTNESS_OVERRIDE_FULL, which is 1.0. Any other
	 * value leaves brightness unchanged.
	 */
	private void updateBrightness() {
		// The flash animation replays each time a level is applied, including once at setup.
		Animation modeAnim = AnimationUtils.loadAnimation(this, R.anim.flash);
		brightnessButton.startAnimation(modeAnim);

		Cursor c = flashDb.rawQuery("SELECT * FROM DataFlash WHERE ID = ?",
				new String[] { "5" });
		c.moveToFirst();
		int brightness = c.getInt(2);
		c.close();
		switch (brightness) {
		case 255:
			brightnessButton
					.setImageResource(R.drawable.brightness_button_phase1);
			WindowManager.LayoutParams layoutpars = getWindow().getAttributes();
			layoutpars.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
			getWindow().setAttributes(layoutpars);
			break;

		case 150:
			brightnessButton
					.setImageResource(R.drawable.brightness_button_phase2);
			WindowManager.LayoutParams layoutpars2 = getWindow()
					.getAttributes();
			layoutpars2.screenBrightness = 150 / 255f;
			getWindow().setAttributes(layoutpars2);
			break;

		case 80:
			brightnessButton
					.setImageResource(R.drawable.brightness_button_phase3);
			WindowManager.LayoutParams layoutpars3 = getWindow()
					.getAttributes();
			layoutpars3.screenBrightness = 80 / 255f;
			getWindow().setAttributes(layoutpars3);
			break;

		case 20:
			brightnessButton
					.setImageResource(R.drawable.brightness_button_phase4);

			try {
				WindowManager.LayoutParams layoutpars4 = getWindow()
						.getAttributes();
				layoutpars4.screenBrightness = 20 / 255f;
				getWindow().setAttributes(layoutpars4);
			}

			catch (Exception e) {

			}

			break;

		}
	}
}
