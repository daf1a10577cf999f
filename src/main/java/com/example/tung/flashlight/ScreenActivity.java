/*
 * Paints the whole window background as a light, using one of eight colors or a rotation through
 * them, either steadily or blinking at one of three speeds, and adds an on/off button, a color
 * picker popup, a four-level window brightness toggle and an optional banner ad behind a consent
 * check. onCreate reads saved preferences, decides whether the light starts on, and then wires the
 * buttons. Every colored paint goes through applySosColor, which delegates to
 * setSosBackgroundColor. Blinking is one Runnable that reposts itself on a Handler, alternating
 * color and dark phases timed by flashStep. The lifecycle methods cancel and restart that
 * Runnable, and forward pause, resume and destroy to the ad only after loadAds has set adEnabled.
 */
package com.example.tung.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.flashlightsuper.tung.flashlight.R;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import unnamed.AppHelper;
import unnamed.BaseActivity;
import unnamed.NotificationHelper;
import unnamed.Prefs;
import unnamed.SoundManager;

/**
 * The shared state is flashActive (light on or off), colorIndex (1 to 8 for a fixed color, 9 for
 * the rotation) and flashStep (0 for steady, 1 to 3 for blinking). Each button handler reads and
 * changes these fields, so any new handler must leave them consistent with what is on screen.
 */
public class ScreenActivity extends BaseActivity {

    public ConstraintLayout rootLayout;
    public ImageView onOffButton, flashImage, settingButton, colorButton, brightImage;
    /**
     * screenMode is read once from the "screenMode" preference in onCreate. It decides whether the
     * light starts on by itself, whether a notification is shown and whether the settings button
     * appears. blinkDark records whether the last blink phase painted the dark color.
     */
    public boolean flashActive = false, screenMode, blinkDark;
    public SoundManager soundPlayer;
    /**
     * brightness only takes 20, 80, 150 or 255 through the click handler. colorIndex defaults to 1
     * when nothing is saved under "screen_color".
     */
    public int colorIndex = 1, brightness = 0, flashStep = 0;

    /**
     * The field is static, so the rotation position is shared by every instance and survives the
     * activity being recreated. Each call to applySosColor(9) shows the current value and then
     * advances it.
     */
    public static int colorCycle = 1;

    /**
     * The Handler is created during construction, so it posts to the thread that builds the
     * activity. That is why blinkRunnable can touch views directly.
     */
    public Handler handler = new Handler();
    /**
     * This flag is set to true by each post inside blinkRunnable and is never set back to false in
     * this class. After the first blink phase, every guarded removeCallbacks call therefore runs.
     */
    public boolean blinkScheduled;

    /**
     * Both arrays are indexed by flashStep. Index 0 is never read, because run returns as soon as
     * flashStep is 0. For example, step 1 gives 800 ms of color and 800 ms of dark, while step 3
     * gives 50 ms and 100 ms.
     */
    public int[] onDurations  = {100, 800, 300, 50};  // ms hiển thị màu ở mỗi bước
    public int[] offDurations = {100, 800, 400, 100}; // ms tối giữa các pha
    /**
     * When this is true, onDestroy leaves the notification in place. onActivityResult sets it just
     * before it finishes the activity to open the launcher.
     */
    public boolean restartRequested = false;
    /**
     * Each run flips blinkDark, paints one phase and schedules itself for that phase's duration,
     * so only one pending post should exist at a time. Callers remove earlier posts before
     * reposting, because a second chain would halve the period.
     */
    public Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            // Turning the light off or choosing steady mode ends the chain here without
            // rescheduling, even if a post is still pending.
            if (!flashActive || flashStep <= 0) return;
            if (blinkDark) {
                // Đang tắt → hiện màu
                blinkDark = false;
                applySosColor(colorIndex);
                // With color rotation (index 9), every color phase calls applySosColor, so the
                // shown color moves one step per blink.
                handler.postDelayed(this, onDurations[flashStep]);
                blinkScheduled = true;
            } else {
                // Đang hiện màu → tắt
                blinkDark = true;
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOSOff));
                handler.postDelayed(this, offDurations[flashStep]);
                blinkScheduled = true;
            }
        }
    };

    /**
     * Returns the view's rectangle in screen coordinates, built from its on-screen position plus
     * its current width and height. It returns null for a null view, or when getLocationOnScreen
     * throws a NullPointerException.
     */
    public static Rect getViewBounds(View view) {
        int[] location = new int[2];
        if (view == null) {
            return null;
        }
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException e) {
            return null;
        }
        Rect bounds = new Rect();
        bounds.left = location[0];
        bounds.top = location[1];
        // A view at x=40 with a width of 100 gives left 40 and right 140.
        bounds.right = bounds.left + view.getWidth();
        bounds.bottom = bounds.top + view.getHeight();
        return bounds;
    }

    /**
     * This must run before any call to applySosColor or applyScreenBrightness, because those
     * methods use rootLayout and brightImage. The background starts with the off color.
     */
    public final void initViews() {
        brightImage = findViewById(R.id.imageViewBrightManHinhSang);
        rootLayout = findViewById(R.id.relativeLayoutManHinh);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOSOff));
        onOffButton = findViewById(R.id.imageButtonOnOff2);
        flashImage = findViewById(R.id.imageViewFlashManHinhSang);
        colorButton = findViewById(R.id.imageViewColorChinh);
        settingButton = findViewById(R.id.BTSettingScreen);
    }

    public final void setupBrightnessButton() {
        // 255 is used when nothing is saved. A saved value outside the four levels matches no case
        // in applyScreenBrightness or in the click switch, so neither the window nor the
        // preference changes.
        brightness = Prefs.getInt("bright", 255);
        applyScreenBrightness(brightness);
        Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.apha_icon_man_hinh);
        brightImage.startAnimation(alphaAnim);
        // Each tap moves to the next level, 20 → 80 → 150 → 255 → 20, and saves it before applying
        // it, so the next launch restores the same level.
        brightImage.setOnClickListener(v -> {
            switch (brightness) {
                case 20:
                    Prefs.putInt("bright", 80);
                    brightness = 80;
                    applyScreenBrightness(brightness);
                    break;
                case 80:
                    Prefs.putInt("bright", 150);
                    brightness = 150;
                    applyScreenBrightness(brightness);
                    break;
                case 150:
                    Prefs.putInt("bright", 255);
                    brightness = 255;
                    applyScreenBrightness(brightness);
                    break;
                case 255:
                    Prefs.putInt("bright", 20);
                    brightness = 20;
                    applyScreenBrightness(brightness);
                    break;
            }
        });
    }

    /**
     * The color button opens the picker anchored under itself. The settings button is only made
     * visible and wired in screenMode; otherwise it keeps the visibility set in the layout.
     */
    public final void setupColorAndSettings() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.apha_icon_man_hinh);
        colorButton.startAnimation(anim);
        colorButton.setOnClickListener(v -> {
            colorButton.startAnimation(AnimationUtils.loadAnimation(ScreenActivity.this, R.anim.apha_icon_man_hinh));
            showColorPicker(colorButton);
        });

        if (screenMode) {
            settingButton.setVisibility(View.VISIBLE);
            settingButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.apha_icon_man_hinh));
            settingButton.setOnClickListener(v -> AppHelper.openSettings(this));
        }
    }

    /**
     * Sets the icon and the window's screenBrightness as level / 255. For example, 80 gives about
     * 0.31 and 255 gives 1.0. This changes only this window's brightness, not the system setting.
     * Only the 20 case catches exceptions from the window calls.
     */
    public final void applyScreenBrightness(int level) {
        brightImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.apha_icon_man_hinh));
        switch (level) {
            case 20:
                brightImage.setImageResource(R.drawable.icon_bright_mot);
                try {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = 20 / 255.0f;
                    getWindow().setAttributes(lp);
                } catch (Exception ignored) {
                }
                break;
            case 80:
                brightImage.setImageResource(R.drawable.icon_bright_hai);
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.screenBrightness = 80 / 255.0f;
                getWindow().setAttributes(lp2);
                break;
            case 150:
                brightImage.setImageResource(R.drawable.icon_bright_ba);
                WindowManager.LayoutParams lp3 = getWindow().getAttributes();
                lp3.screenBrightness = 150 / 255.0f;
                getWindow().setAttributes(lp3);
                break;
            case 255:
                brightImage.setImageResource(R.drawable.icon_bright_bon);
                WindowManager.LayoutParams lp4 = getWindow().getAttributes();
                lp4.screenBrightness = 255 / 255.0f;
                getWindow().setAttributes(lp4);
                break;
        }
    }

    public final void showColorPicker(View anchorView) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The popup is created on each call, so the highlight and the listeners always reflect the
        // colorIndex at that moment.
        View popupView = inflater.inflate(R.layout.dialog_screen, null);

        ImageView colorView1 = popupView.findViewById(R.id.imageColor1);
        ImageView colorView2 = popupView.findViewById(R.id.imageColor2);
        ImageView colorView3 = popupView.findViewById(R.id.imageColor3);
        ImageView colorView4 = popupView.findViewById(R.id.imageColor4);
        ImageView colorView5 = popupView.findViewById(R.id.imageColor5);
        ImageView colorView6 = popupView.findViewById(R.id.imageColor6);
        ImageView colorView7 = popupView.findViewById(R.id.imageColor7);
        ImageView colorView8 = popupView.findViewById(R.id.imageColor8);
        ImageView colorView9 = popupView.findViewById(R.id.imageColor9);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The popup is 95% of the screen width. On a 1080-pixel-wide screen that is 1026 pixels,
        // with height wrapping the content.
        int popupWidth = (int) (dm.widthPixels * 0.95);
        PopupWindow popup = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setAnimationStyle(R.style.PauseDialogAnimation);

        Rect bounds = getViewBounds(anchorView);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, bounds.bottom);

        // Highlight selected color
        switch (colorIndex) {
            // Only the swatch of the current colorIndex gets the highlighted drawable; the other
            // eight keep the image from the layout.
            case 1:
                colorView1.setImageResource(R.drawable.oval_color_1);
                break;
            case 2:
                colorView2.setImageResource(R.drawable.oval_color_2);
                break;
            case 3:
                colorView3.setImageResource(R.drawable.oval_color_3);
                break;
            case 4:
                colorView4.setImageResource(R.drawable.oval_color_4);
                break;
            case 5:
                colorView5.setImageResource(R.drawable.oval_color_5);
                break;
            case 6:
                colorView6.setImageResource(R.drawable.oval_color_6);
                break;
            case 7:
                colorView7.setImageResource(R.drawable.oval_color_7);
                break;
            case 8:
                colorView8.setImageResource(R.drawable.oval_color_8);
                break;
            case 9:
                colorView9.setImageResource(R.drawable.ic_multi_color);
                break;
        }

        // Each swatch saves its index under "screen_color" and repaints at once only while the
        // light is on. When the light is off, the choice is applied the next time the light is
        // turned on.
        colorView1.setOnClickListener(v -> {
            colorIndex = 1;
            Prefs.putInt("screen_color", colorIndex);
            if (flashActive) applySosColor(colorIndex);
            popup.dismiss();
        });
        colorView2.setOnClickListener(v -> {
            colorIndex = 2;
            Prefs.putInt("screen_color", colorIndex);
            if (flashActive) applySosColor(colorIndex);
            popup.dismiss();
        });
        colorView3.setOnClickListener(v -> {
            colorIndex = 3;
            Prefs.putInt("screen_color", colorIndex);
            if (flashActive) applySosColor(colorIndex);
            popup.dismiss();
        });
        colorView4.setOnClickListener(v -> {
            colorIndex = 4;
            Prefs.putInt("screen_color", colorIndex);
            if (flashActive) applySosColor(colorIndex);
            popup.dismiss();
        });
        colorView5.setOnClickListener(v -> {
            colorIndex = 5;
            Prefs.putInt("screen_color", colorIndex);
            if (flashActive) applySosColor(colorIndex);
            popup.dismiss();
        });
        colorView6.setOnClickListener(v -> {
            colorIndex = 6;
            Prefs.putInt("screen_color", colorIndex);
            if (flashActive) applySosColor(colorIndex);
            popup.dismiss();
        });
        colorView7.setOnClickListener(v -> {
            colorIndex = 7;
            Prefs.putInt("screen_color", colorIndex);
            if (flashActive) applySosColor(colorIndex);
            popup.dismiss();
        });
        colorView8.setOnClickListener(v -> {
            colorIndex = 8;
            Prefs.putInt("screen_color", colorIndex);
            if (flashActive) applySosColor(colorIndex);
            popup.dismiss();
        });
        colorView9.setOnClickListener(v -> {
            colorIndex = 9;
            Prefs.putInt("screen_color", colorIndex);
            if (flashActive) applySosColor(colorIndex);
            popup.dismiss();
        });

        popup.showAsDropDown(anchorView);
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.75 gives about 392 dp.
     */
    public final AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, (int) (metrics.widthPixels / metrics.density));
    }

    /**
     * Request code 10 with RESULT_OK is the only case handled. If the "screenMode" preference is
     * now false, the launcher opens and this activity closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (!Prefs.getBoolean("screenMode", false)) {
                AppHelper.openLauncher(this, Prefs.getInt("laucher", 0));
                // This is set before finish so that onDestroy keeps the notification shown.
                restartRequested = true;
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen is set before setContentView so the colored layout covers the status bar
        // area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_man_hinh_sang);
        // Prefs must be initialized before any of the reads below.
        Prefs.init(getApplicationContext());

        // Views are bound before applySosColor runs in the branches below, because it paints
        // rootLayout.
        initViews();
        screenMode = Prefs.getBoolean("screenMode", false);
        soundPlayer = new SoundManager(this);
        colorIndex = Prefs.getInt("screen_color", 1);

        // In screenMode, the light starts on only if "autoFlash" is true (true by default).
        // Outside screenMode it always starts on.
        if (screenMode) {
            if (Prefs.getBoolean("autoFlash", true)) {
                flashActive = true;
                applySosColor(colorIndex);
            }
            if (Prefs.getBoolean("notification", true)) {
                NotificationHelper.show(this, ScreenActivity.class, true);
            }
        } else {
            flashActive = true;
            applySosColor(colorIndex);
        }

        // setupFlashButton runs after flashActive is decided, because it adds FLAG_KEEP_SCREEN_ON
        // only when the light is already on.
        setupColorAndSettings();
        setupBrightnessButton();
        setupFlashButton();

        Prefs.getBoolean("ok_pc", false);
        boolean paid = true;
        if (!paid) requestConsentInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adEnabled is only true once loadAds has run, so destroy is skipped when no ad was
        // created.
        if (adEnabled && adView != null) adView.destroy();
        // Không hủy thông báo khi đang mở lại màn hình khác
        if (!restartRequested && screenMode && !Prefs.getBoolean("gimNotification", false)) {
            // Cancels notification id 8888 only in screenMode, when no restart was requested and
            // "gimNotification" is false.
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) nm.cancel(8888);
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass call, and resumed after it in onResume.
        if (adEnabled && adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Khởi động lại chớp nếu đang bật (handler bị removeCallbacks khi onStop)
        if (flashActive && flashStep > 0) {
            // onStop removed any pending post, so blinking restarts immediately here. The earlier
            // removal prevents two chains if a post survived.
            handler.removeCallbacks(blinkRunnable);
            handler.postDelayed(blinkRunnable, 0);
        }
        if (adEnabled && adView != null) adView.resume();
    }

    /**
     * Any pending blink post is dropped so the Runnable does not keep painting while the activity
     * is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Huỷ các callback chớp đang chờ
        if (blinkScheduled) handler.removeCallbacks(blinkRunnable);
    }

    /**
     * This flag guards the ad lifecycle calls, so adView is touched only after loadAds has created
     * it.
     */
    public boolean adEnabled = false;

    /**
     * Creates a banner in the View_ADS container and requests an ad, either personalized or with
     * the "npa" = "1" extra for non-personalized ads. It also records "key_is_show_Ad" as true.
     */
    public final void loadAds(boolean isPersonalized) {
        Prefs.putBoolean("key_is_show_Ad", true);
        FrameLayout adContainer = findViewById(R.id.View_ADS);
        // Initialization completes asynchronously and the empty listener ignores the result; the
        // ad request is made right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adContainer.addView(adView);
        AdRequest adRequest;
        if (isPersonalized) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        // The adaptive size must be set before loadAd, since an AdView needs a size to load.
        AdSize adSize = getAdaptiveAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adEnabled = true;
    }

    public AdView adView;

    /**
     * Fetches the consent status for the listed publisher ids. The callback then loads ads
     * directly or shows the consent form. If the update fails, nothing is loaded.
     */
    public final void requestConsentInfo() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Users in the EEA, or whose location is unknown, go through the saved status.
                // With an UNKNOWN status the form is shown first. Everyone else gets personalized
                // ads.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            loadAds(true);
                            break;
                        case NON_PERSONALIZED:
                            loadAds(false);
                            break;
                        case UNKNOWN:
                            showConsentForm();
                            break;
                    }
                } else {
                    loadAds(true);
                }
            }
        });
    }

    /**
     * This is assigned in showConsentForm before load starts, so onConsentFormLoaded can call show
     * on it.
     */
    public ConsentForm consentForm;

    /**
     * The form offers both personalized and non-personalized options and loads asynchronously.
     * Closing it with a choice loads the matching ads, while an UNKNOWN result loads none.
     */
    public final void showConsentForm() {
        ConsentForm.Builder builder = new ConsentForm.Builder(this, AppHelper.getPrivacyUrl());
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                switch (consentStatus) {
                    case PERSONALIZED:
                        loadAds(true);
                        break;
                    case NON_PERSONALIZED:
                        loadAds(false);
                        break;
                    case UNKNOWN:
                        break;
                }
            }

            @Override
            public void onConsentFormLoaded() {
                super.onConsentFormLoaded();
                // The form is shown only if the activity is not finishing, because a form that
                // loads late could otherwise appear on an activity that is closing.
                if (!isFinishing()) consentForm.show();
            }
        });
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        consentForm = builder.build();
        consentForm.load();
    }

    // ─── Flash button ───────────────────────────────────────────────────────────

    @SuppressLint("ClickableViewAccessibility")
    public final void setupFlashButton() {
        // The screen is kept awake only while the light is on. The touch handler adds and clears
        // the flag as the light toggles.
        if (flashActive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Animation alphaAnim = AnimationUtils.loadAnimation(this, R.anim.apha_icon_man_hinh);
        onOffButton.startAnimation(alphaAnim);
        // The listener returns true for every event, so no click listener would fire. The sound
        // plays on press, and the toggle happens on release; other actions are ignored.
        onOffButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        soundPlayer.play(R.raw.sound_button);
                        break;
                    case MotionEvent.ACTION_UP:
                        onOffButton.startAnimation(
                                AnimationUtils.loadAnimation(ScreenActivity.this, R.anim.apha_icon_man_hinh));
                        // Any pending blink is cancelled before either branch. Turning off stops
                        // the chain, and turning on starts one fresh chain.
                        if (blinkScheduled) handler.removeCallbacks(blinkRunnable);

                        // flashStep is kept when the light turns off, so turning it back on
                        // resumes the same blink speed.
                        if (flashActive) {
                            flashActive = false;
                            rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOSOff));
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            // The window flag is added before painting so the screen stays on as
                            // soon as the light is visible.
                            flashActive = true;
                            // Đang ở chế độ chớp → chạy lại ngay, nếu không thì hiện màu đang chọn
                            if (flashStep > 0) handler.postDelayed(blinkRunnable, 0);
                            else applySosColor(colorIndex);
                        }
                        break;
                }
                return true;
            }
        });

        flashImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.apha_icon_man_hinh));
        // Each tap moves the mode 0 → 1 → 2 → 3 → 0, where 0 is steady. The blink chain is
        // cancelled first and restarted below only for a blinking mode while the light is on.
        flashImage.setOnClickListener(v -> {
            flashImage.startAnimation(AnimationUtils.loadAnimation(ScreenActivity.this, R.anim.apha_icon_man_hinh));
            // Hủy instance trước, tránh double-scheduling khi user đổi mode nhanh
            if (blinkScheduled) handler.removeCallbacks(blinkRunnable);
            switch (flashStep) {
                case 0:
                    flashStep = 1;
                    flashImage.setImageResource(R.drawable.icon_so_mot_flash);
                    break;
                case 1:
                    flashStep = 2;
                    flashImage.setImageResource(R.drawable.icon_so_hai_flash);
                    break;
                case 2:
                    flashStep = 3;
                    flashImage.setImageResource(R.drawable.icon_so_ba_flash);
                    break;
                // Going back to steady mode repaints at once. Otherwise the last blink phase,
                // possibly dark, would stay on screen.
                case 3:
                    flashStep = 0;
                    flashImage.setImageResource(R.drawable.icon_so_khong_flash);
                    // Reset background về màu SOS đang chọn
                    if (flashActive) applySosColor(colorIndex);
                    else rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOSOff));
                    break;
            }
            // A zero delay starts the new speed on the next loop pass instead of waiting out the
            // old phase.
            if (flashStep > 0 && flashActive && handler != null) {
                handler.postDelayed(blinkRunnable, 0);
            }
        });
    }

    /**
     * Index 9 shows colorCycle and then advances it, so repeated calls rotate through colors 1 to
     * 8. Any other index is painted directly.
     */
    public final void applySosColor(int index) {
        if (index == 9) {
            setSosBackgroundColor(colorCycle);
            colorCycle++;
            // The rotation wraps after 8. For example, colorCycle 8 shows color 8, becomes 9 and
            // is reset to 1.
            if (colorCycle > 8) colorCycle = 1;
        } else {
            setSosBackgroundColor(index);
        }
    }

    /**
     * Maps indexes 1 to 8 to their color resources. Any other index, including 9, matches no case
     * and leaves the background unchanged.
     */
    public final void setSosBackgroundColor(int index) {
        switch (index) {
            case 1:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOS1));
                break;
            case 2:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOS2));
                break;
            case 3:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOS3));
                break;
            case 4:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOS4));
                break;
            case 5:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOS5));
                break;
            case 6:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOS6));
                break;
            case 7:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOS7));
                break;
            case 8:
                rootLayout.setBackgroundColor(getResources().getColor(R.color.colorSOS8));
                break;
        }
    }
}
