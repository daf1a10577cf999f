/*
 * Runs a flashlight screen that loads one of several layouts chosen by a stored theme index and
 * wires touch handlers that switch the camera torch on, off, or into a strobe. A strobe is two
 * Runnables that repost each other on two Handlers, using onDelay and offDelay as the phase
 * lengths. turnTorchOn and turnTorchOff drive the camera2 torch mode on API 23 and later, or the
 * legacy Camera flash parameters below that, and the torchOff flag turns repeated calls into
 * no-ops. In the compass themes, filtered accelerometer and magnetometer readings rotate a needle
 * and set a heading label; theme 6 also has a draggable dial whose 45° sectors pick torch and
 * strobe modes. onCreate binds views and reads preferences, then posts a delayed task that turns
 * the torch on at launch.
 */
package com.example.tung.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import unnamed.DatabaseHelper;
import unnamed.Prefs;

@SuppressWarnings("ALL")
public class MainActivity extends Activity implements SensorEventListener {

	/**
	 * Shows the strobe phase image; each bind method points it at a different view id, so it
	 * always refers to the layout that is currently loaded.
	 */
	private ImageView centerIcon;
	private ImageView soundButton;
	private ImageView speedIndicator;
	private ImageView strobeButton;
	private ImageView screenButton;
	private ImageView themeButton;
	private ImageView torchButton;
	/**
	 * The left-hand views are bound only by bindSwitchViews, which is used for theme 2.
	 */
	private ImageView leftSpeedIndicator;
	private ImageView leftStrobeButton;
	private ImageView leftScreenButton;
	private ImageView leftThemeButton;
	private ImageView leftTorchButton;
	/**
	 * torchIcon and torchModeIcon are also bound only in the switch layout; the torch and screen
	 * layouts use torchOnIcon, torchOffIcon or torchButton instead.
	 */
	private ImageView torchIcon;
	private ImageView torchModeIcon;
	/**
	 * Bound to a different view id in theme 5 and in theme 6; onSensorChanged rotates it to follow
	 * the heading.
	 */
	private ImageView compassNeedle;
	/**
	 * compassDial is rotated by animateDial, while compassRing is the view that receives the
	 * finger drags.
	 */
	private ImageView compassDial;
	private ImageView compassRing;
	private ImageView torchOnIcon;
	private ImageView torchOffIcon;

	/**
	 * At most one MediaPlayer is held here, because restartSound and onPause stop and release it
	 * before it is replaced or dropped.
	 */
	private MediaPlayer player;
	/**
	 * camera and cameraParameters are used only below API 23; openCamera fills them and
	 * releaseCamera clears them.
	 */
	private Camera camera;
	private Camera.Parameters cameraParameters;
	/**
	 * Fetched again on every torch toggle on API 23 and later.
	 */
	private CameraManager cameraManager;

	/**
	 * The three database names are passed to DatabaseHelper.open; only the DataAdd database is
	 * read and written by the code paths that actually run here.
	 */
	@SuppressLint("SdCardPath")
	final String flashDbName = "SQLiteFlash.sqlite";
	private SQLiteDatabase flashDatabase;

	@SuppressLint("SdCardPath")
	final String addDbName = "DataAdd.sqlite";
	private SQLiteDatabase addDatabase;

	@SuppressLint("SdCardPath")
	final String appDbName = "SQLiteAppS.sqlite";
	private SQLiteDatabase appDatabase;

	private Vibrator vibrator;
	private NotificationManager notificationManager;
	private SensorManager sensorManager;

	private TextView compassText;
	private RelativeLayout compassLayout;

	/**
	 * adView is set only when initAds runs, and adsInitialized guards every lifecycle call on it.
	 */
	private AdView adView;
	/**
	 * SharedPreferences file and boolean key read in onCreate; when the stored value is true, ads
	 * are not initialised.
	 */
	private final String prefsFileName = "data.name", prefsFlagKey = "ok_pc";
	private boolean consentGiven = false;
	private int offDelay;						//độ trễ giữa thời gian off và thời gian on
	private int onDelay;						//độ trễ giữa thời gian on và thời gian off
	/**
	 * The torch buttons also read this: a value above 0 makes them start the Runnable loop instead
	 * of a steady torch.
	 */
	private int strobeLevel;					//cấp độ nhấp nháy 0 là tắt, 5 là nhanh nhất
	/**
	 * Written only by turnTorchOn and turnTorchOff; it stays true after a failed switch-on, so the
	 * Runnables can tell whether the light really changed.
	 */
	private boolean torchOff = true;			//cờ đánh dấu trạng thái đèn
	private int themeIndex;						//theme hiện tại
	/**
	 * The strobe button starts the loop only while this is false, and the torch buttons toggle on
	 * it.
	 */
	private boolean isPaused = true;			//cờ đánh dấu người dùng đã tắt đèn
	private boolean soundEnabled = true;		//bật tắt âm thanh
	private boolean notificationVisible = true;	//hiện thông báo hoặc ẩn thông báo
	/**
	 * Cleared in onCreate when the device reports no camera flash; then the torch methods do
	 * nothing and fallbackToScreen opens ManHinhSangActivity instead.
	 */
	private boolean hasFlash = true;
	/**
	 * Set by incrementRateCount once the launch counter reaches 2, and consumed the next time a
	 * torch button turns the light off.
	 */
	private boolean ratePending = false;
	/**
	 * Set by a user torch action; releaseCamera does its work and shows its toast only while this
	 * is true, then clears it, so one request yields at most one toast.
	 */
	private boolean torchRequested = false;
	private boolean vibrationEnabled = false;
	/**
	 * Captured on ACTION_DOWN in the screen theme and reused by the ACTION_MOVE events that
	 * follow, which split the button into top and bottom halves.
	 */
	private float buttonHeight;
	/**
	 * The ring's size is captured on ACTION_DOWN so that later MOVE events can be normalised to
	 * the 0..1 range without measuring again.
	 */
	private float compassWidth = 0;
	private float compassHeight = 0;
	/**
	 * Current dial rotation in degrees, normally 0..360; it is the start angle of the next dial
	 * animation and the input to updateZone.
	 */
	private float dialAngle;
	/**
	 * Runs initRunnable 300 ms after onCreate.
	 */
	private Handler startHandler = new Handler();
	private boolean adsInitialized = false;
	/**
	 * True only in themes 5 and 6 when a magnetic sensor exists; it gates sensor registration and
	 * every onSensorChanged update.
	 */
	private boolean hasCompass;
	/**
	 * Turned off on ACTION_DOWN until that dial animation ends, so MOVE events cannot restart the
	 * rotation while it is still playing.
	 */
	private boolean dragEnabled = true;
	/**
	 * Last dial zone entered, from 0 to 7; each updateZone branch is skipped while its zone is
	 * current, so the mode change, vibration and tick fire once on entry and not on every drag
	 * step.
	 */
	private int currentZone = 0;

	/**
	 * The needle animation starts from this heading; onSensorChanged may shift it by 360 so the
	 * needle takes the short way round.
	 */
	private float lastAzimuth;
	private float azimuth = 0;
	/**
	 * Low-pass filtered sensor vectors; both start at zero and converge over the first readings.
	 */
	private float[] accelValues = new float[3];
	private float[] magnetValues = new float[3];

	//Nhấp nháy//
	private boolean running = true;
	/**
	 * onRunnable is always posted on onHandler and offRunnable on offHandler, so removing
	 * callbacks from both handlers stops the cycle whichever phase is pending.
	 */
	private Handler onHandler = new Handler();
	private Handler offHandler = new Handler();

	//------------phương thức tùy chỉnh

	private float computeAngle(float touchX, float touchY) {
		// Expects normalised coordinates with the centre at (0.5, 0.5); atan2(dx, dy) measures
		// from the +y axis, and the negation turns it clockwise. The caller passes 1-x and 1-y.
		// For a touch at the right edge middle (x=1, y=0.5) that gives dx=-0.5 and dy=0, so the
		// result is 90. A touch at the top centre gives 0, and a touch at the left edge gives -90,
		// which the caller turns into 270.
		float dx = touchX - 0.5f;
		float dy = touchY - 0.5f;
		double angle = Math.atan2(dx, dy);
		return (float) (-Math.toDegrees(angle));
	}

	/*Đọc giá trị cài đặt trong bảng DataFlash */
	private int readFlashSetting(int key) {
		// Opens the database on each call and returns column index 2 of the row whose ID equals
		// key; that row must exist, because the cursor is read after moveToFirst without checking
		// its result.
		flashDatabase = DatabaseHelper.open(MainActivity.this, flashDbName);
		Cursor cursor = flashDatabase.rawQuery("SELECT * FROM DataFlash WHERE ID = ?", new String[]{(key + "")});
		cursor.moveToFirst();
		int value = cursor.getInt(2);
		cursor.close();
		return value;
	}

	/*Khởi tạo quảng cáo*/
	private void initAds() {
		// The flag is set before loading so that onPause, onResume and onDestroy forward to the ad
		// view from then on.
		adsInitialized = true;
		String appId = getResources().getString(R.string.ad_manager_unit_id);
		MobileAds.initialize(this, appId);
		adView = findViewById(R.id.mAdView);
		adView.loadAd(new AdRequest.Builder().build());
	}

	/*Thay đổi góc xoay cho la bàn */
	private void snapDial(float angle) {
		// Snaps the released dial to the nearest multiple of 45° using 60 ms animations. Sector
		// edges sit at 22, 67, 112 and so on, and the range from 337 up to 360 snaps to 360 rather
		// than 0. Example: release at 100 falls in [67,112), so the dial animates from 100 to 90,
		// and updateZone(90) then starts the slow strobe. Only the 270 and 315 targets pass a
		// non-zero end action.
		if (angle >= 0 && angle < 22) {
			dialAngle = 0;
			animateDial(angle, 0, 60, 0);
		}
		if (angle >= 22 && angle < 67) {
			dialAngle = 45;
			animateDial(angle, 45, 60, 0);
		}
		if (angle >= 67 && angle < 112) {
			dialAngle = 90;
			animateDial(angle, 90, 60, 0);
		}
		if (angle >= 112 && angle < 157) {
			dialAngle = 135;
			animateDial(angle, 135, 60, 0);
		}
		if (angle >= 157 && angle < 202) {
			dialAngle = 180;
			animateDial(angle, 180, 60, 0);
		}
		if (angle >= 202 && angle < 247) {
			dialAngle = 225;
			animateDial(angle, 225, 60, 0);
		}
		if (angle >= 247 && angle < 292) {
			dialAngle = 270;
			animateDial(angle, 270, 60, 1);
		}
		if (angle >= 292 && angle < 337) {
			dialAngle = 315;
			animateDial(angle, 315, 60, 2);
		}
		if (angle >= 337 && angle <= 360) {
			dialAngle = 360;
			animateDial(angle, 360, 60, 0);
		}
	}

	/*Sau khi xoay la bàn xong thì hiển thị animation */
	private void animateDial(float fromDegree, float toDegree, int speed, final int endAction) {
		// Rotates the dial about its own centre; speed is the duration in milliseconds, and 0
		// makes the dial jump at once, which the drag code relies on.
		RotateAnimation rotate = new RotateAnimation(fromDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// RotateAnimation does not change the view's properties, so fillAfter keeps the dial drawn
		// at its end angle between animations.
		rotate.setFillAfter(true);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(speed);
		// The end callback runs after the caller has already stored the target in dialAngle, so
		// updateZone sees the final angle and not the start angle.
		rotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				dragEnabled = true;
				updateZone(dialAngle);
				// 0 does nothing more, 1 leaves for the theme screen and finishes this activity,
				// and 2 opens ManHinhSangActivity on top of this activity.
				switch (endAction) {
					case 0:
						break;
					case 1:
						// With notificationVisible false, onDestroy keeps the ongoing
						// notification, and running false stops any strobe Runnable from
						// reposting.
						notificationVisible = false;
						running = false;
						Intent intent1 = new Intent(MainActivity.this, ThayDoiGiaoDienActivity.class);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent1);
						finish();
						break;
					case 2: {
						switch (themeIndex)
						{
							case 3: {
								centerIcon.setImageResource(R.drawable.center_mode_off);
								break;
							}
							case 6: {
								centerIcon.setImageResource(R.drawable.center_mode_on);
								break;
							}
						}
						Intent intent2 = new Intent(MainActivity.this, ManHinhSangActivity.class);
						startActivity(intent2);
						break;
					}
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		compassDial.startAnimation(rotate);
	}

	/*Thay đổi giá trị ở db để lần sau mở lên ko nhắc đánh giá app */
	private void writeAddSetting(int value, int key) {
		// Updates the Data column of the SQLiteAdd row whose ID is key; if no row has that ID,
		// nothing is written.
		addDatabase = DatabaseHelper.open(MainActivity.this, addDbName);
		ContentValues conValues = new ContentValues();
		conValues.put("Data", value);
		addDatabase.update("SQLiteAdd", conValues, "ID = ?",
				new String[]{(key + "")});
	}

	/*Thay đổi cỡ chữ của văn bản trong la bàn theo độ rộng của màn hình */
	private void setTextScale(final boolean compassEnabled) {
		// Waits for the first layout pass that reports a non-zero width, then removes the listener
		// so the text size is set only once.
		compassLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int width = compassLayout.getWidth();
						if (width > 0) {
							// Converts pixels to dp and divides by 4 when a compass is present or
							// by 7 otherwise. Example: 1080 px at density 3 gives 360 dp, so the
							// text size is 90 dp, or 51 dp after integer division by 7.
							int widthInDp = (int) (width / Resources.getSystem()
									.getDisplayMetrics().density);
							compassLayout.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
							if (compassEnabled) {
								compassText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
										widthInDp / 4);
							} else {
								compassText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
										widthInDp / 7);
							}
						}
					}
				});
	}

	/*Đọc xem đã đánh giá app và đồng ý tùy chọn */
	private int readAddSetting(int key) {
		// Same lookup as readFlashSetting but against the SQLiteAdd table; the row for key must
		// exist.
		addDatabase = DatabaseHelper.open(MainActivity.this, addDbName);
		int value;
		Cursor cursor = addDatabase.rawQuery("SELECT * FROM SQLiteAdd WHERE ID = ?", new String[]{
				(key + "")});
		cursor.moveToFirst();
		value = cursor.getInt(2);
		cursor.close();
		return value;
	}

	/*Xác định vị trí trong đĩa la bàn tương ứng với tốc độ nhấp nháy đã chọn */
	private void updateZone(float fdegree) {
		/*Không nhấp nháy */
			if ((((fdegree >= 0) && (fdegree < 11)) || ((fdegree <= 360) && (fdegree > 349))) && (currentZone != 0)) {
				// Zone bands are narrower than the snap sectors: zone 0 is [0,11) or (349,360],
				// zone 1 is (33,56), 2 is (79,101), 3 is (124,146), 4 is (179,191), 5 is
				// (214,236), 6 is (259,281) and 7 is (304,326). Angles between bands leave the
				// mode unchanged. Each snap target (0, 45, 90 … 360) falls inside a band, so a
				// released dial always selects a zone. Callbacks are removed before the torch goes
				// off so that a pending onRunnable cannot switch it back on.
				offHandler.removeCallbacks(offRunnable);
				onHandler.removeCallbacks(onRunnable);
				turnTorchOff();
				switch (themeIndex)
				{
					case 3: {
						centerIcon.setImageResource(R.drawable.center_mode_off);
						break;
					}
					case 6: {
						centerIcon.setImageResource(R.drawable.center_mode_on);
						break;
					}
				}
				currentZone = 0;
				if (vibrationEnabled) {
					vibrator.vibrate(100);
				}
				restartSound(2);
			}
		/*Bật đèn lên*/
		if ((fdegree > 33) && (fdegree < 56) && (currentZone != 1)) {
			offHandler.removeCallbacks(offRunnable);
			onHandler.removeCallbacks(onRunnable);
			// Marks a user request so that a failed switch-on makes releaseCamera show its toast.
			torchRequested = true;
			turnTorchOn();
			switch (themeIndex)
			{
				case 3: {
					centerIcon.setImageResource(R.drawable.center_mode_off);
					break;
				}
				case 6: {
					centerIcon.setImageResource(R.drawable.center_mode_on);
					break;
				}
			}
			// Runs after the torch attempt; on a device without flash it replaces this activity
			// with the screen light.
			fallbackToScreen();
			currentZone = 1;
			if (vibrationEnabled) {
				vibrator.vibrate(100);
			}
			restartSound(2);
		}
		/*nhấp nháy chậm */
		if ((fdegree > 79) && (fdegree < 101) && (currentZone != 2)) {
			// Slow strobe is 600 ms on and 1200 ms off. Both callbacks are removed before the
			// zero-delay post so that two loops never run side by side, and the cycle starts with
			// the on phase.
			onDelay = 600;
			offDelay = 1200;
			offHandler.removeCallbacks(offRunnable);
			onHandler.removeCallbacks(onRunnable);
			onHandler.postDelayed(onRunnable, 0);
			currentZone = 2;
			if (vibrationEnabled) {
				vibrator.vibrate(100);
			}
			restartSound(2);
		}
		/*Nhấp nháy trung bình */
		if ((fdegree > 124) && (fdegree < 146) && (currentZone != 3)) {
			onDelay = 500;
			offDelay = 1000;
			offHandler.removeCallbacks(offRunnable);
			onHandler.removeCallbacks(onRunnable);
			onHandler.postDelayed(onRunnable, 0);
			currentZone = 3;
			if (vibrationEnabled) {
				vibrator.vibrate(100);
			}
			restartSound(2);
		}
		/*Nhấp nháy nhanh*/
		if ((fdegree > 179) && (fdegree < 191) && (currentZone != 4)) {
			onDelay = 200;
			offDelay = 400;
			offHandler.removeCallbacks(offRunnable);
			onHandler.removeCallbacks(onRunnable);
			onHandler.postDelayed(onRunnable, 0);
			currentZone = 4;
			if (vibrationEnabled) {
				vibrator.vibrate(100);
			}
			restartSound(2);
		}
		/*Nhấp nháy rất nhanh*/
		if ((fdegree > 214) && (fdegree < 236) && (currentZone != 5)) {
			onDelay = 100;
			offDelay = 200;
			offHandler.removeCallbacks(offRunnable);
			onHandler.removeCallbacks(onRunnable);
			onHandler.postDelayed(onRunnable, 0);
			currentZone = 5;
			if (vibrationEnabled) {
				vibrator.vibrate(100);
			}
			restartSound(2);
		}
		/*Tắt đèn */
		if ((fdegree > 259) && (fdegree < 281) && (currentZone != 6)) {
			offHandler.removeCallbacks(offRunnable);
			onHandler.removeCallbacks(onRunnable);
			turnTorchOff();
			if (vibrationEnabled) {
				vibrator.vibrate(100);
			}
			restartSound(2);
			currentZone = 6;
		} if ((fdegree > 304) && (fdegree < 326) && (currentZone != 7)) {
			offHandler.removeCallbacks(offRunnable);
			onHandler.removeCallbacks(onRunnable);
			turnTorchOff();
			if (vibrationEnabled) {
				vibrator.vibrate(100);
			}
			restartSound(2);
			currentZone = 7;
		}
	}

	/*Truy vấn trạng thái mạng nhưng luôn trả về false*/
	private boolean isOnline() {

		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		assert connectivityManager != null;
		connectivityManager.getActiveNetworkInfo();
		return false;
	}

	/*Đọc các cài đặt cơ bản thay đổi trong ứng dụng */
	private int readAppSetting(int key) {
		int value;
		appDatabase = DatabaseHelper.open(MainActivity.this, appDbName);
		@SuppressLint("Recycle") Cursor cursor = appDatabase.rawQuery("SELECT * FROM TableData WHERE ID = ?",
				new String[]{key + ""});
		cursor.moveToFirst();
		value = cursor.getInt(2);
		cursor.close();
		return value;
	}

	/*Đếm cho lần hiển thị bảng rate đầu tiên*/
	private void incrementRateCount() {
		// Counter kept in row 4 of SQLiteAdd. A fresh value of 0 becomes 1 with no prompt, and the
		// next launch raises it to 2 and sets ratePending. From then on, each launch that reads 2
		// sets the flag again, until the dialog buttons store 4, which is neither below 2 nor
		// equal to it.
		int value = readAddSetting(4);

		if (value < 2) {
			value++;
			writeAddSetting(value, 4);
		}
		if (value == 2) {
			ratePending = true;
		}
	}

	/*Cập nhật giá trị hiển thị của la bàn*/
	private void updateCompassText(float azimuth) {
		// The cast truncates, so 100.7 becomes "E100°". The eight branches split the circle into
		// 45° sectors centred on the compass points; a heading exactly on an edge such as 22.5, or
		// exactly 0, matches no branch and leaves the previous text in place.
		int azimuthInDegree = (int)azimuth;
		if ((azimuth > 0 && azimuth < 22.5) || (azimuth > 337.5)) {
			compassText.setText(String.format("N%s°", azimuthInDegree));
		}
		if (azimuth > 22.5 && azimuth < 67.5) {
			compassText.setText(String.format("NE%s°", azimuthInDegree));
		}
		if (azimuth > 67.5 && azimuth < 112.5) {
			compassText.setText(String.format("E%s°", azimuthInDegree));
		}
		if (azimuth > 112.5 && azimuth < 157.5) {
			compassText.setText(String.format("SE%s°", azimuthInDegree));
		}
		if (azimuth > 157.5 && azimuth < 202.5) {
			compassText.setText(String.format("S%s°", azimuthInDegree));
		}
		if (azimuth > 202.5 && azimuth < 247.5) {
			compassText.setText(String.format("SW%s°", azimuthInDegree));
		}
		if (azimuth > 247.5 && azimuth < 292.5) {
			compassText.setText(String.format("W%s°", azimuthInDegree));
		}
		if (azimuth > 292.5 && azimuth < 337.5) {
			compassText.setText(String.format("NW%s°", azimuthInDegree));
		}
	}

	private void showNotification() {
		// Posts an ongoing notification whose tap reopens this activity; CLEAR_TOP with SINGLE_TOP
		// brings back the existing instance if there is one.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		int importance = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_NONE;
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(this, 1, notificationIntent,

				0);

		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(getString(R.string.app_name));
		builder.setContentText("Touch to start the Flashlight");
		builder.setSmallIcon(R.drawable.notification_icon);
		builder.setVibrate(null);
		builder.setSound(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setColor(0xff171a1e);
		}

		builder.setContentIntent(intent);
		builder.setOngoing(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On API 26 and later a channel is required; it is created silent, with no vibration
			// and no badge, and creating it again with the same id does not add a second channel.
			NotificationChannel channel = new NotificationChannel("id_1111", "flashlight", importance);
			channel.setDescription("no sound");
			channel.setSound(null, null);
			channel.setShowBadge(false);
			channel.enableVibration(false);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(channel);
			}
			builder.setChannelId("id_1111");
		}
		// The id 8888 is the same one that onDestroy cancels.
		notificationManager.notify(8888, builder.build());
	}

	/*Chọn chạy âm thanh*/
	private void playSound(int sound)
	{
		// Sounds 0 and 1 share the click, 2 is the dial tick and 3 is the screen theme's torch
		// tick; any other value returns and leaves player untouched.
		switch (sound)
		{
			case 0:
			case 1: {
				player = MediaPlayer.create(this, R.raw.button_click);
				break;
			}
			case 2: {
				player = MediaPlayer.create(this, R.raw.tick);
				break;
			}
			case 3: {
				player = MediaPlayer.create(this, R.raw.torch_tick);
				break;
			}
			default:
				return;
		}
		player.start();
	}

	private void showRateDialog() {
		if (isOnline()) {
			Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.from_r_t_l);
			Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.acc_x10);
			Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.acc_x11);
			Animation animation4 = AnimationUtils.loadAnimation(this, R.anim.acc_x5);
			Animation animation5 = AnimationUtils.loadAnimation(this, R.anim.acc_x8);
			Animation animation6 = AnimationUtils.loadAnimation(this, R.anim.acc_x12);

			final Dialog rankDialog = new Dialog(this);
			rankDialog.setCancelable(false);
			rankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rankDialog.setContentView(R.layout.rating_dialog);
			ImageView imageView1 = rankDialog.findViewById(R.id.img1);
			ImageView imageView2 = rankDialog.findViewById(R.id.img2);
			ImageView imageView3 = rankDialog.findViewById(R.id.img3);
			ImageView imageView4 = rankDialog.findViewById(R.id.img4);
			ImageView imageView5 = rankDialog.findViewById(R.id.img5);
			imageView1.startAnimation(animation1);
			imageView2.startAnimation(animation1);
			imageView3.startAnimation(animation1);
			imageView4.startAnimation(animation1);
			imageView5.startAnimation(animation1);
			imageView1.startAnimation(animation2);
			imageView2.startAnimation(animation3);
			imageView3.startAnimation(animation4);
			imageView4.startAnimation(animation5);
			imageView5.startAnimation(animation6);
			Button rateButton = rankDialog.findViewById(R.id.rateButton);
			Button noRateButton = rankDialog.findViewById(R.id.noRateButton);
			rateButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Storing 4 in row 4 moves the counter past the values incrementRateCount
					// reacts to, so no further prompt is scheduled.
					writeAddSetting(4 , 4);
					try {
						// Tries the store app's URI scheme first and falls back to the web store
						// page when no activity can handle it.
						Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
						startActivity(rateIntent);
					} catch (ActivityNotFoundException anfe) {
						Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
						startActivity(rateIntent);
					}
					rankDialog.cancel();
				}
			});
			noRateButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					writeAddSetting(4 , 4);
					rankDialog.cancel();
				}
			});
			rankDialog.show();
		}
	}

	/**
	 * Turns the torch on and changes the centre icon only if the switch actually happened, then
	 * schedules the off phase. The delay is read at scheduling time, so changing onDelay while a
	 * strobe runs takes effect from the next phase without restarting the loop.
	 */
	private Runnable onRunnable = new Runnable() {
		public void run() {
			if (running == true) {
				turnTorchOn();
				if ( torchOff != true)
				{
					switch (themeIndex) {
						case 0:
						case 5:
						case 6: {
							centerIcon.setImageResource(R.drawable.center_mode_on);
							break;
						}
						case 1:
						case 3:
						case 4: {
							centerIcon.setImageResource(R.drawable.center_mode_off);
							break;
						}
						case 2: {
							centerIcon.setImageResource(R.drawable.center_mode_off_2);
							break;
						}
					}
				}
				offHandler.postDelayed(offRunnable, onDelay);
			}
		}
	};

	/**
	 * Mirror of onRunnable: turns the torch off, clears the centre icon in every theme, and
	 * schedules the on phase after offDelay. At level 1 (600 on, 1200 off) one full cycle lasts
	 * 1.8 s.
	 */
	private Runnable offRunnable = new Runnable() {
		public void run() {
			if (running == true) {
				turnTorchOff();
				if (torchOff == true)
				{
					switch (themeIndex) {
						case 0: {
							centerIcon.setImageDrawable(null);
							break;
						}
						case 1: {
							centerIcon.setImageDrawable(null);
							break;
						}
						case 2: {
							centerIcon.setImageDrawable(null);
							break;
						}
						case 3: {
							centerIcon.setImageDrawable(null);
							break;
						}
						case 4: {
							centerIcon.setImageDrawable(null);
							break;
						}
						case 5: {
							centerIcon.setImageDrawable(null);
							break;
						}
						case 6: {
							centerIcon.setImageDrawable(null);
							break;
						}
					}
				}
				onHandler.postDelayed(onRunnable, offDelay);
			}
		}
	};
	/*Reset lại âm thanh để phát lại lần sau */
	private void restartSound(int sound)
	{
		// Does nothing when sound is off; otherwise it stops and releases the previous player
		// before playSound creates a new one, so quick taps never leave two players alive.
		if (soundEnabled == true) {
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				player = null;
			}
			playSound(sound);
		}
	}
	private void fallbackToScreen() {
		// Uses the screen as the light source when there is no flash, finishing this activity so
		// the torch controls are not left behind it.
		if (!hasFlash) {
			Intent intent = new Intent(this, ManHinhSangActivity.class);
			startActivity(intent);
			this.finish();
		}
	}
	/*Bật đèn ngay khi ứng dụng được khởi tạo */
	private void startTorchOnLaunch() {
		// Called 300 ms after onCreate through initRunnable; the delay lets the layout and the
		// hasFlash check finish first.
		if (!hasFlash) {
			return;
		}
		String data = "on";
		// With no extras the launch counts as "on"; only an explicit "data" extra equal to "off"
		// skips the auto start, and a null or any other value counts as "on".
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			data = extras.getString("data");
		}
		if (data != null && data.equals("off")) {
			data = "off";
		} else {
			data = "on";
		}
		if (data.equals("off")) {
			return;
		} else {
			// Every launch that is not "off" advances the rating counter, even when the autoFlash
			// preference is disabled.
			incrementRateCount();
			// The preference defaults to true; both API branches below do the same thing, because
			// turnTorchOn picks the camera path itself.
			if (Prefs.getBoolean("autoFlash", true)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					isPaused = false;
					turnTorchOn();
					switch (themeIndex) {
						case 0: {
							torchOffIcon.setImageResource(R.drawable.torch_off_1);
							torchOnIcon.setImageDrawable(null);
							break;
						}
						case 1: {
							torchOffIcon.setImageResource(R.drawable.torch_off_2);
							torchOnIcon.setImageDrawable(null);
							break;
						}
						case 2: {
							torchModeIcon.setImageResource(R.drawable.torch_off_2);
							torchIcon.setImageDrawable(null);
							break;
						}
						case 3: {
							torchButton.setImageResource(R.drawable.torch_button_on);
							break;
						}
						case 4: {
							torchButton.setImageResource(R.drawable.torch_button_on);
							break;
						}
						case 5: {
							torchOffIcon.setImageResource(R.drawable.torch_off_1);
							torchOnIcon.setImageDrawable(null);
							break;
						}
						case 6: {
							// Theme 6 animates the dial from 0 to 45; when the animation ends,
							// updateZone(45) enters zone 1, whose turnTorchOn call is a no-op
							// because the torch is already lit, so only the vibration and tick
							// remain.
							dialAngle = 45;
							animateDial(0 , dialAngle , 100 , 0);
							break;
						}
					}
				} else {
					isPaused = false;
					turnTorchOn();
					switch (themeIndex) {
						case 0: {
							torchOffIcon.setImageResource(R.drawable.torch_off_1);
							torchOnIcon.setImageDrawable(null);
							break;
						}
						case 1: {
							torchOffIcon.setImageResource(R.drawable.torch_off_2);
							torchOnIcon.setImageDrawable(null);
							break;
						}
						case 2: {
							torchModeIcon.setImageResource(R.drawable.torch_off_2);
							torchIcon.setImageDrawable(null);
							break;
						}
						case 3: {
							torchButton.setImageResource(R.drawable.torch_button_on);
							break;
						}
						case 4: {
							torchButton.setImageResource(R.drawable.torch_button_on);
							break;
						}
						case 5: {
							torchOffIcon.setImageResource(R.drawable.torch_off_1);
							torchOnIcon.setImageDrawable(null);
							break;
						}
						case 6: {
							dialAngle = 45;
							animateDial(0 , dialAngle , 100 , 0);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Used only below API 23: it opens the default camera once and caches its parameters; if
	 * opening throws, the exception is logged and camera stays null, so the torch methods go
	 * through releaseCamera instead.
	 */
	private void openCamera() {
		if (!hasFlash) {
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			if (camera == null) {
				try
				{
					camera = Camera.open();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (camera != null) {
				if (cameraParameters == null) {
					cameraParameters = camera.getParameters();
				}
			}
		}
	}
	/*Bật đèn lên */
	private void turnTorchOn() {
		// The torchOff guard makes a second call while lit a no-op, which lets the strobe and dial
		// code call this freely.
		if (!torchOff) {
			return;
		}
		if (hasFlash) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					// The flag is set before the call and reset in the catch, so a failed
					// switch-on leaves torchOff true.
					torchOff = false;
					cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
					// Uses the first camera id; an empty list makes the index throw, which the
					// catch turns into torchOff true followed by releaseCamera.
					String[] cameraIdList = new String[0];
					if (cameraManager != null) {
						cameraIdList = cameraManager.getCameraIdList();
					}
					if (cameraManager != null) {
						cameraManager.setTorchMode(cameraIdList[0], true);
					}
				} catch (Exception e) {
					torchOff = true;
					releaseCamera();
					e.printStackTrace();
				}
			} else if (camera != null && cameraParameters != null) {
				boolean flashExceptionThrown = false;
				try {
					torchOff = false;
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(cameraParameters);
					camera.startPreview();
				} catch (Exception e) {
					flashExceptionThrown = true;
				}
				if (flashExceptionThrown) {
					torchOff = true;
					releaseCamera();
				}
			} else {
				releaseCamera();
			}
		}
	}
	/*Tắt đèn */
	private void turnTorchOff() {
		// Mirrors turnTorchOn, but on API 23+ the flag is set before the call and is not restored
		// when the call throws, so afterwards the torch counts as off.
		if (torchOff) {
			return;
		}
		if (hasFlash) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					torchOff = true;
					cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
					String[] cameraIdList = new String[0];
					if (cameraManager != null) {
						cameraIdList = cameraManager.getCameraIdList();
					}
					if (cameraManager != null) {
						cameraManager.setTorchMode(cameraIdList[0], false);
					}
				} catch (Exception e) {
					releaseCamera();
					e.printStackTrace();
				}
			} else if (camera != null && cameraParameters != null) {
				boolean flashExceptionThrown = false;
				try {
					torchOff = true;
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParameters);
					camera.stopPreview();
				} catch (Exception e) {
					flashExceptionThrown = true;
				}
				if (flashExceptionThrown) {
					releaseCamera();
				}
			} else {
				releaseCamera();
			}
		}
	}

	/**
	 * Called from onDestroy on API 23 and later, where no Camera object is held.
	 */
	private void stopTorch() {
		turnTorchOff();
	}

	private void releaseCamera() {
		// Below API 23 it releases and clears the legacy camera and then reopens it through
		// openCamera; on API 23+ openCamera returns at once, so only the toast and the flag reset
		// take effect.
		if (torchRequested) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				if (camera != null) {
					camera.release();
					camera = null;
				}
				cameraParameters = null;
			}
			torchRequested = false;
			openCamera();
			if (hasFlash) {
				Toast.makeText(MainActivity.this, getString(R.string.no_flash_data), Toast.LENGTH_SHORT).show();
			}
		}
	}

	//-----------phương thức khởi tạo các theme và họ giá trị

	@SuppressLint("ClickableViewAccessibility")
	private void bindTorchViews() {
		// Used for themes 0, 1 and 5. Each listener returns true so the view keeps receiving the
		// gesture through to ACTION_UP, where the actions run.
		centerIcon = findViewById(R.id.ivCenterIcon);
		torchOnIcon = findViewById(R.id.torch_on_icon);
		torchOffIcon = findViewById(R.id.torch_off_icon);
		soundButton = findViewById(R.id.ivSound);
		speedIndicator = findViewById(R.id.ivIndicator);
		strobeButton = findViewById(R.id.ivStrobe);
		screenButton = findViewById(R.id.ivScreen);
		themeButton = findViewById(R.id.ivTheme);
		torchButton = findViewById(R.id.torch_button);
		// ACTION_DOWN gives press feedback; ACTION_UP moves strobeLevel through 0→1→2→3→4→5→0.
		// Only the step from 0 to 1 posts onRunnable; steps 2 to 5 only change the delays the
		// running loop reads. Example: at level 4 a tap sets 100 ms on and 150 ms off.
		strobeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_acc_10);
					strobeButton.startAnimation(animation);
					restartSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_10);
					strobeButton.startAnimation(animation);
					switch (strobeLevel) {
						case 0: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_2);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_1);
									break;
								}
							}
							onDelay = 600;
							offDelay = 1200;
							// The loop starts only if the light is on; otherwise the torch button
							// starts it later because strobeLevel is now above 0.
							if (!isPaused) {
								onHandler.postDelayed(onRunnable, 0);
							}
							strobeLevel = 1;
							break;
						}
						case 1: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_4);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_3);
									break;
								}
							}
							onDelay = 500;
							offDelay = 1000;
							strobeLevel = 2;
							break;
						}
						case 2: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_6);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_5);
									break;
								}
							}
							onDelay = 300;
							offDelay = 600;
							strobeLevel = 3;
							break;
						}
						case 3: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_8);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_7);
									break;
								}
							}
							onDelay = 200;
							offDelay = 400;
							strobeLevel = 4;
							break;
						}
						case 4: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_10);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_9);
									break;
								}
							}
							onDelay = 100;
							offDelay = 150;
							strobeLevel = 5;
							break;
						}
						case 5: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_off_2);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_0);
									break;
								}
							}
							// Wrapping to 0 stops both phases; turnTorchOn then leaves a steady
							// light, because the loop may have stopped during an off phase.
							strobeLevel = 0;
							onHandler.removeCallbacks(onRunnable);
							offHandler.removeCallbacks(offRunnable);
							switch (themeIndex)
							{
								case 0:
								case 5: {
									centerIcon.setImageResource(R.drawable.center_mode_on);
									break;
								}
								case 1:
								case 4: {
									centerIcon.setImageResource(R.drawable.center_mode_off);
									break;
								}
							}
							if (!isPaused) {
								turnTorchOn();
							}
							break;
						}
					}
				}
				return true;
			}
		});
		//Bắt sự kiện nút màn hình
		screenButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_acc_10);
					screenButton.startAnimation(animation);
					restartSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_10);
					screenButton.startAnimation(animation);
					// Opens the screen light without finishing, so this activity stays underneath
					// it.
					Intent intent = new Intent(MainActivity.this, ManHinhSangActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				return true;
			}
		});
		//Bắt sự kiện nút theme
		themeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_acc_10);
					themeButton.startAnimation(animation);
					restartSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_10);
					themeButton.startAnimation(animation);
					// running false together with the removed callbacks stops the strobe for good
					// before finish.
					isPaused = false;
					running = false;
					if (strobeLevel > 0) {
						onHandler.removeCallbacks(onRunnable);
						offHandler.removeCallbacks(offRunnable);
					}
					// Keeps the notification alive through onDestroy while the theme screen is
					// open.
					notificationVisible = false;
					Intent intent = new Intent(MainActivity.this, ThayDoiGiaoDienActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}
				return true;
			}
		});
		//Bắt sự kiện nút torch
		torchButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_9);
					torchButton.startAnimation(animation);
					if (vibrationEnabled == true) {
						vibrator.vibrate(90);
					}
					restartSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					// Marks a user request, then toggles on isPaused: from paused it turns on
					// (strobe loop or steady torch, depending on strobeLevel), otherwise it turns
					// off.
					torchRequested = true;
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_14);
					torchButton.startAnimation(animation);
					if (isPaused == true) {
						switch (themeIndex) {
							case 0:
							case 5: {
								torchOffIcon.setImageResource(R.drawable.torch_off_1);
								break;
							}
							case 1:
							case 4: {
								torchOffIcon.setImageResource(R.drawable.torch_off_2);
								break;
							}
						}
						torchOnIcon.setImageDrawable(null);
						isPaused = false;
						// Called before the torch starts, so a device without flash leaves for the
						// screen light straight away.
						fallbackToScreen();
						if (strobeLevel > 0) {
							onHandler.postDelayed(onRunnable, 0);
						} else {
							turnTorchOn();
						}
					} else {
						// The pending rating prompt is shown once, on the first switch-off after
						// it was set.
						if (ratePending == true) {
							ratePending = false;
							showRateDialog();
						}
						isPaused = true;
						torchOffIcon.setImageDrawable(null);
						switch (themeIndex) {
							case 0:
							case 5: {
								torchOnIcon.setImageResource(R.drawable.torch_on_1);
								break;
							}
							case 1:
							case 4: {
								torchOnIcon.setImageResource(R.drawable.torch_on_2);
								break;
							}
						}
						if (strobeLevel > 0) {
							onHandler.removeCallbacks(onRunnable);
							offHandler.removeCallbacks(offRunnable);
							switch (themeIndex) {
								case 0:
								case 5: {
									centerIcon.setImageResource(R.drawable.center_mode_on);
									break;
								}
								case 1:
								case 4: {
									centerIcon.setImageResource(R.drawable.center_mode_off);
									break;
								}
							}
						}
						turnTorchOff();
					}
				}
				return true;
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void bindScreenViews() {
		// Used for theme 4, which onCreate also uses for stored theme 3. The strobe, screen and
		// theme buttons behave as in bindTorchViews, but the torch button acts on touch position
		// instead of on release.
		centerIcon = findViewById(R.id.ivCenterIcon);
		soundButton = findViewById(R.id.ivSound);
		speedIndicator = findViewById(R.id.ivIndicator);
		strobeButton = findViewById(R.id.ivStrobe);
		screenButton = findViewById(R.id.ivScreen);
		themeButton = findViewById(R.id.ivTheme);
		torchButton = findViewById(R.id.torch_button);
		strobeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_acc_10);
					strobeButton.startAnimation(animation);
					restartSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_10);
					strobeButton.startAnimation(animation);
					switch (strobeLevel) {
						case 0: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_2);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_1);
									break;
								}
							}
							onDelay = 600;
							offDelay = 1200;
							if (!isPaused) {
								onHandler.postDelayed(onRunnable, 0);
							}
							strobeLevel = 1;
							break;
						}
						case 1: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_4);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_3);
									break;
								}
							}
							onDelay = 500;
							offDelay = 1000;
							strobeLevel = 2;
							break;
						}
						case 2: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_6);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_5);
									break;
								}
							}
							onDelay = 300;
							offDelay = 600;
							strobeLevel = 3;
							break;
						}
						case 3: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_8);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_7);
									break;
								}
							}
							onDelay = 200;
							offDelay = 400;
							strobeLevel = 4;
							break;
						}
						case 4: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_on_10);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_9);
									break;
								}
							}
							onDelay = 100;
							offDelay = 150;
							strobeLevel = 5;
							break;
						}
						case 5: {
							switch (themeIndex) {
								case 0:
								case 5: {
									speedIndicator.setImageResource(R.drawable.indicator_off_2);
									break;
								}
								case 1:
								case 4: {
									speedIndicator.setImageResource(R.drawable.indicator_on_0);
									break;
								}
							}
							onHandler.removeCallbacks(onRunnable);
							offHandler.removeCallbacks(offRunnable);
							strobeLevel = 0;
							switch (themeIndex)
							{
								case 0:
								case 5: {
									centerIcon.setImageResource(R.drawable.center_mode_on);
									break;
								}
								case 1:
								case 4: {
									centerIcon.setImageResource(R.drawable.center_mode_off);
									break;
								}
							}
							if (!isPaused) {
								turnTorchOn();
							}
							break;
						}
					}
				}
				return true;
			}
		});
		//Bắt sự kiện nút màn hình
		screenButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_acc_10);
					screenButton.startAnimation(animation);
					restartSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_10);
					screenButton.startAnimation(animation);
					Intent intent = new Intent(MainActivity.this, ManHinhSangActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				return true;
			}
		});
		//Bắt sự kiện nút theme
		themeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_acc_10);
					themeButton.startAnimation(animation);
					restartSound(0);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_10);
					themeButton.startAnimation(animation);
					isPaused = false;
					running = false;
					if (strobeLevel > 0) {
						onHandler.removeCallbacks(onRunnable);
						offHandler.removeCallbacks(offRunnable);
					}
					notificationVisible = false;
					Intent intent = new Intent(MainActivity.this, ThayDoiGiaoDienActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}
				return true;
			}
		});

		// The top half of the button turns the light on and the bottom half turns it off, on both
		// DOWN and MOVE, so sliding a finger across the middle flips it. The isPaused checks stop
		// repeated MOVE events within one half from toggling again. Example: for a height of 200,
		// y ≤ 100 is the on half.
		torchButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					// Measured on DOWN only; the MOVE branch reuses this value.
					buttonHeight= torchButton.getHeight();
					if (event.getY() <= (buttonHeight / 2.0f)) {
						if (isPaused == true) {
							torchButton.setImageResource(R.drawable.torch_button_on);
							isPaused = false;
							fallbackToScreen();
							if (strobeLevel > 0) {
								onHandler.postDelayed(onRunnable, 0);
							} else {
								turnTorchOn();
							}
							restartSound(3);
							if (vibrationEnabled == true) {
								vibrator.vibrate(90);
							}
						}
					} else {
						if (isPaused != true) {
							torchButton.setImageResource(R.drawable.torch_button_off);
							isPaused = true;
							if (strobeLevel > 0) {
								onHandler.removeCallbacks(onRunnable);
								offHandler.removeCallbacks(offRunnable);
								centerIcon.setImageResource(R.drawable.center_mode_off);
							}
							turnTorchOff();
							restartSound(3);
							if (vibrationEnabled == true) {
								vibrator.vibrate(90);
							}
						}
					}
				}
				if(event.getAction() == MotionEvent.ACTION_MOVE) {
					if (event.getY() <= (buttonHeight / 2.0f)) {
						if (isPaused == true) {
							torchButton.setImageResource(R.drawable.torch_button_on);
							isPaused = false;
							fallbackToScreen();
							if (strobeLevel > 0) {
								onHandler.postDelayed(onRunnable, 0);
							} else {
								turnTorchOn();
							}
							restartSound(3);
							if (vibrationEnabled == true) {
								vibrator.vibrate(90);
							}
						}
					} else {
						if (isPaused != true) {
							torchButton.setImageResource(R.drawable.torch_button_off);
							isPaused = true;
							if (strobeLevel > 0) {
								onHandler.removeCallbacks(onRunnable);
								offHandler.removeCallbacks(offRunnable);
								centerIcon.setImageResource(R.drawable.center_mode_off);
							}
							turnTorchOff();
							restartSound(3);
							if (vibrationEnabled == true) {
								vibrator.vibrate(90);
							}
						}
					}
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					// Release only records the request and shows any pending rating prompt;
					// switching already happened on DOWN or MOVE.
					torchRequested = true;
					if (ratePending == true) {
						ratePending = false;
						showRateDialog();
					}
				}
				return true;
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void bindSwitchViews() {
		// Used for theme 2 with the left-hand controls. The strobe cycle matches bindTorchViews
		// except that level 5 uses 100 ms on and 200 ms off.
		centerIcon = findViewById(R.id.ivSwitchCenterIcon);
		soundButton = findViewById(R.id.ivSwitchSound);
		torchIcon = findViewById(R.id.torch_icon);
		torchModeIcon = findViewById(R.id.torch_mode_icon);
		leftSpeedIndicator = findViewById(R.id.ivLeftIndicator);
		leftStrobeButton = findViewById(R.id.ivLeftStrobe);
		leftScreenButton = findViewById(R.id.ivLeftScreen);
		leftThemeButton = findViewById(R.id.ivLeftTheme);
		leftTorchButton = findViewById(R.id.torch_left_button);
		leftStrobeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_acc_10);
					leftStrobeButton.startAnimation(animation);
					restartSound(1);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_10);
					leftStrobeButton.startAnimation(animation);
					switch (strobeLevel) {
						case 0: {
							leftSpeedIndicator.setImageResource(R.drawable.left_strobe_indicator_1);
							onDelay = 600;
							offDelay = 1200;
							if (!isPaused) {
								onHandler.postDelayed(onRunnable, 0);
							}
							strobeLevel = 1;
							break;
						}
						case 1: {
							leftSpeedIndicator.setImageResource(R.drawable.left_strobe_indicator_3);
							onDelay = 500;
							offDelay = 1000;
							strobeLevel = 2;
							break;
						}
						case 2: {
							leftSpeedIndicator.setImageResource(R.drawable.left_strobe_indicator_5);
							onDelay = 300;
							offDelay = 600;
							strobeLevel = 3;
							break;
						}
						case 3: {
							leftSpeedIndicator.setImageResource(R.drawable.left_strobe_indicator_6);
							onDelay = 200;
							offDelay = 400;
							strobeLevel = 4;
							break;
						}
						case 4: {
							leftSpeedIndicator.setImageResource(R.drawable.left_strobe_3);
							onDelay = 100;
							offDelay = 200;
							strobeLevel = 5;
							break;
						}
						case 5: {
							leftSpeedIndicator.setImageResource(R.drawable.left_strobe_indicator_0);
							strobeLevel = 0;
							onHandler.removeCallbacks(onRunnable);
							offHandler.removeCallbacks(offRunnable);
							centerIcon.setImageResource(R.drawable.center_mode_off_2);
							if (!isPaused) {
								turnTorchOn();
							}
							break;
						}
					}
				}
				return true;
			}
		});
		//Bắt sự kiện nút màn hình
		leftScreenButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_acc_10);
					leftScreenButton.startAnimation(animation);
					restartSound(1);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_10);
					leftScreenButton.startAnimation(animation);
					Intent intent = new Intent(MainActivity.this, ManHinhSangActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				return true;
			}
		});
		//Bắt sự kiện nút theme
		leftThemeButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.alpha_acc_10);
					leftThemeButton.startAnimation(animation);
					restartSound(1);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_10);
					leftThemeButton.startAnimation(animation);
					isPaused = false;
					running = false;
					notificationVisible = false;
					Intent intent = new Intent(MainActivity.this, ThayDoiGiaoDienActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}
				return true;
			}
		});
		//Bắt sự kiện nút torch
		leftTorchButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_9);
					leftTorchButton.startAnimation(animation);
					if (vibrationEnabled == true) {
						vibrator.vibrate(90);
					}
					restartSound(1);
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					torchRequested = true;
					Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.acc_14);
					leftTorchButton.startAnimation(animation);
					if (isPaused == true) {
						isPaused = false;
						fallbackToScreen();
						if (strobeLevel > 0) {
							onHandler.postDelayed(onRunnable, 0);
						} else {
							turnTorchOn();
						}
						torchModeIcon.setImageResource(R.drawable.torch_off_2);
						torchIcon.setImageDrawable(null);
					} else {
						if (ratePending == true) {
							ratePending = false;
							showRateDialog();
						}
						isPaused = true;
						torchModeIcon.setImageDrawable(null);
						torchIcon.setImageResource(R.drawable.torch_on_2);
						if (strobeLevel > 0) {
							onHandler.removeCallbacks(onRunnable);
							offHandler.removeCallbacks(offRunnable);
							centerIcon.setImageResource(R.drawable.center_mode_off_2);
						}
						turnTorchOff();
					}
				}
				return true;
			}
		});
	}

	@SuppressLint("ClickableViewAccessibility")
	private void bindCompassViews() {
		centerIcon = findViewById(R.id.ivCompassCenterIcon);
		soundButton = findViewById(R.id.ivCompassSound);
		compassNeedle = findViewById(R.id.ic_compass);
		compassDial = findViewById(R.id.ivDial);
		compassRing = findViewById(R.id.ivRing);
		// DOWN rotates the dial to the touched angle and blocks drags until that animation ends;
		// MOVE then makes 0 ms jumps, and each jump's end handler runs updateZone, so modes change
		// while dragging; UP snaps to the nearest 45°.
		compassRing.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					dragEnabled = false;
					compassWidth = compassRing.getWidth();
					compassHeight = compassRing.getHeight();
					float xTouch = event.getX() / compassWidth;
					float yTouch = event.getY() / compassHeight;
					// The coordinates are flipped before computeAngle so that the result grows
					// clockwise from the top of the ring.
					float tempAngle = computeAngle(1.0f - xTouch, 1.0f - yTouch);
					// Maps the range (-180, 0) onto (180, 360) so the angle matches the 0..360
					// range used by snapDial and updateZone.
					if (tempAngle < 0) {
						tempAngle += 360.0f;
					}
					int angleChange;
					// Duration is 2 ms per degree of travel: from a dial at 45, a touch at 135
					// gives 90 degrees and 180 ms. The difference is taken without wrapping, so a
					// move from 10 to 350 takes 680 ms.
					if (tempAngle >= dialAngle) {
						angleChange = (int) ((tempAngle - dialAngle) * 2.0f);
					} else {
						angleChange = (int) ((dialAngle - tempAngle) * 2.0f);
					}
					animateDial(dialAngle, tempAngle , angleChange , 0);
					// Stored after the animation starts; the end handler runs later and reads this
					// new value.
					dialAngle = tempAngle;
				}
				// Skipped until the DOWN animation has finished and set dragEnabled back to true.
				if(event.getAction() == MotionEvent.ACTION_MOVE) {
					if (dragEnabled) {
						float xTouch = event.getX() / compassWidth;
						float yTouch = event.getY() / compassHeight;
						float tempAngle = computeAngle(1.0f - xTouch, 1.0f - yTouch);
						if (tempAngle < 0) {
							tempAngle += 360.0f;
						}
						animateDial(dialAngle, tempAngle , 0 , 0);
						dialAngle = tempAngle;
					}
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {
					snapDial(dialAngle);
				}
				return true;
			}
		});
	}

	//--------------phương thức của vòng đời

	@Override
	protected void onDestroy() {
		// Stopping the Runnables first means that if one runs before its callback is removed, it
		// does not repost.
		running = false;
		if (adsInitialized && adView != null) {
			adView.destroy();
		}
		// The notification survives when the gimNotification preference is set or when a theme
		// change cleared notificationVisible.
		if (!Prefs.getBoolean("gimNotification", false) && notificationVisible == true) {
			if (notificationManager != null) {
				notificationManager.cancel(8888);
			}
		}
		onHandler.removeCallbacks(onRunnable);
		offHandler.removeCallbacks(offRunnable);
		// On API 23+ only the torch mode is switched off; below that, the legacy camera must also
		// be released so other apps can open it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			stopTorch();
		} else if (camera != null) {
			turnTorchOff();
			isPaused = true;
			camera.release();
			camera = null;
		}
		if (hasCompass && sensorManager != null)
		{
			sensorManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Releases the sound player so it does not outlive the visible activity.
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		if (adsInitialized && adView != null) {
			adView.pause();
		}
		// Listeners registered in onResume are removed here to stop sensor updates while the
		// screen is not visible.
		if (hasCompass) {
			sensorManager.unregisterListener(this);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (adsInitialized && adView != null) {
			adView.resume();
		}
		if (hasCompass) {
			// Both sensors are needed because onSensorChanged builds the rotation matrix from the
			// two filtered vectors together.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		}
		super.onResume();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the status bar before any layout is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before any Prefs read below and in the later handlers.
		Prefs.init(getApplicationContext());
		// Defaults to 0; the value selects the layout and which bind method installs the
		// listeners.
		themeIndex = Prefs.getInt("laucher", 0);
		switch (themeIndex)
		{
			case 0: {
				setContentView(R.layout.mh_chinh_giflight_hathuntron);
				bindTorchViews();
				break;
			}
			case 1: {
				setContentView(R.layout.mh_chinh_stroke_faceimpact);
				bindTorchViews();
				break;
			}
			case 2: {
				setContentView(R.layout.mh_chinh_switch_lights);
				bindSwitchViews();
				break;
			}
			case 3: {
				setContentView(R.layout.mh_chinh_belive_foollishment);
				// Theme 3 shares theme 4's layout and is rewritten to 4, so later switches on
				// themeIndex only meet 4.
				themeIndex = 4;
				bindScreenViews();
				break;
			}
			case 4: {
				setContentView(R.layout.mh_chinh_belive_foollishment);
				bindScreenViews();
				break;
			}
			case 5: {
				// Theme 5 reuses the torch controls and adds a needle and heading text; the
				// compass runs only if a magnetic sensor exists.
				setContentView(R.layout.mh_chinh_compass_giflight_thetrolight);
				bindTorchViews();
				compassNeedle = findViewById(R.id.ivNeedle);
				compassText = findViewById(R.id.tvCompassTextView);
				compassLayout = findViewById(R.id.rlLayout);
				sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				if (sensorManager != null) {
					// Only this check sets hasCompass, so without the sensor no listeners are
					// registered and onSensorChanged never updates anything.
					if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
						hasCompass = true;
						setTextScale(true);
					} else {
						compassText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
						compassText.setText("No Compass");
						setTextScale(false);
					}
				}
				break;
			}
			case 6: {
				setContentView(R.layout.mh_chinh_compass_flashlight_smartcompassflashlight);
				bindCompassViews();
				compassLayout = findViewById(R.id.rlLayout);
				compassText = findViewById(R.id.tvText);
				sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
				if (sensorManager != null) {
					if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
						hasCompass = true;
						setTextScale(true);
					} else {
						compassText.setText("No Compass");
						setTextScale(false);
					}
				}
				break;
			}
		}

		// Defaults to true, so the ongoing notification is posted unless it has been turned off.
		if (Prefs.getBoolean("notification", true)) {
			showNotification();
		}
		// Checked after binding but before any torch call, because the launch torch is only posted
		// further down, with a delay.
		if (!getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH)) {
			hasFlash = false;
		}
		// When sound is off the button image is left as the layout's default; when it is on, the
		// image depends on the theme.
		if (!Prefs.getBoolean("sound", true))
		{
			soundEnabled = false;
		}
		else
		{
			soundEnabled = true;
			switch (themeIndex){
				case 0:
				case 5:
				case 6:
				{
					soundButton.setImageResource(R.drawable.sound_button_on_2);
					break;
				}
				case 1:
				case 2:
				case 3:
				case 4:{
					soundButton.setImageResource(R.drawable.sound_button_on_1);
					break;
				}
			}
		}
		// The vibrator is fetched only when the preference is on, and every vibrate call is
		// guarded by vibrationEnabled, so a missing vibrator is never used.
		if (Prefs.getBoolean("vibrator", true)) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrationEnabled = true;
		}
		// Below API 23 the legacy camera is opened up front so the first torch toggle does not
		// wait for it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			openCamera();
		}
		// The 300 ms delay runs startTorchOnLaunch after the rest of onCreate has finished.
		startHandler.postDelayed(initRunnable, 300);
		SharedPreferences settings = getSharedPreferences(prefsFileName, 0);
		consentGiven = settings.getBoolean(prefsFlagKey, false);
		// Ads load only when the stored flag is false and the no_service string resource is not
		// "n".
		if (!consentGiven && !getString(R.string.no_service).equals("n")) {
			initAds();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantArrayResults) {
		// Reopens the legacy camera when request 111 is granted; on API 23 and later openCamera
		// does nothing.
		if (requestCode == 111) {
			if (grantArrayResults.length > 0 && grantArrayResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantArrayResults);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}


	/**
	 * Posted once from onCreate through startHandler.
	 */
	private Runnable initRunnable = new Runnable()
	{
		public void run()
		{
			startTorchOnLaunch();
		}
	};

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (hasCompass) {
			synchronized (this) {
				if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					// Exponential smoothing with weight 0.97 on the old value and 0.03 on the new
					// one: from 0, a reading of 9.81 gives about 0.29, so early headings lag until
					// the filter settles.
					accelValues[0] = (0.97f * accelValues[0]) + ((1 - 0.97f) * event.values[0]);
					accelValues[1] = (0.97f * accelValues[1]) + ((1 - 0.97f) * event.values[1]);
					accelValues[2] = (0.97f * accelValues[2]) + ((1 - 0.97f) * event.values[2]);
				}
				if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
					magnetValues[0] = (0.97f * magnetValues[0]) + ((1 - 0.97f) * event.values[0]);
					magnetValues[1] = (0.97f * magnetValues[1]) + ((1 - 0.97f) * event.values[1]);
					magnetValues[2] = (0.97f * magnetValues[2]) + ((1 - 0.97f) * event.values[2]);
				}
				float[] R = new float[9];
				float[] I = new float[9];
				// Returns false while the vectors are degenerate, for example still all zero at
				// start; the heading text then keeps its old value, but the needle animation below
				// still runs.
				boolean hasRotation = SensorManager.getRotationMatrix(R, I, accelValues, magnetValues);
				if (hasRotation) {
					float[] orientation = new float[3];
					SensorManager.getOrientation(R, orientation);
					// orientation[0] is in radians in [-π, π]; after converting to degrees, adding
					// 360 and taking the remainder maps it to [0, 360), so -90 becomes 270.
					azimuth = (float) Math.toDegrees(orientation[0]);
					azimuth = (azimuth + 360) % 360;
					updateCompassText(azimuth);
				}
				// Unwraps the previous heading so the needle turns the short way: for last 350 and
				// current 10 the gap exceeds 180, so last becomes -10 and the needle moves 20°,
				// not 340°.
				if (lastAzimuth - azimuth > 180) lastAzimuth -= 360;
				else if (azimuth - lastAzimuth > 180) lastAzimuth += 360;
				// The angles are negated so the needle counter-rotates against the device's
				// heading; it pivots about its centre and fillAfter keeps it at the end angle for
				// one second.
				RotateAnimation ra = new RotateAnimation(-lastAzimuth, -azimuth ,
						Animation.RELATIVE_TO_SELF , 0.5f , Animation.RELATIVE_TO_SELF , 0.5f);
				lastAzimuth = azimuth;
				ra.setDuration(1000);
				ra.setRepeatCount(0);
				ra.setFillAfter(true);
				compassNeedle.startAnimation(ra);
			}
		}
	}
}
