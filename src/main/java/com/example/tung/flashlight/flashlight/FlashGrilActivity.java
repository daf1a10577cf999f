/*
 * Runs a full-screen flashlight screen. Its power button turns the camera torch on or off, and its
 * blink button steps through five blink speeds. Each UI action sets flags such as powerOn,
 * blinkDelay and stopRequested, then starts a background runner thread. Runners take turns through
 * flashLock and the busy flag, end any blink loop still running, and then leave the torch matching
 * powerOn. The settings and screen buttons pass an action code through performAdAction, which
 * shows a loaded interstitial or opens the target screen directly. A consent flow picks
 * personalized or non-personalized banner ads, and onActivityResult restarts the launcher when
 * settings changed it.
 */
package com.example.tung.flashlight.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import unnamed.AppHelper;
import unnamed.BaseActivity;
import unnamed.ErrorDialog;
import unnamed.FlashState;
import unnamed.NotificationHelper;
import unnamed.Prefs;
import unnamed.SoundManager;
import unnamed.TorchHelper;

public class FlashGrilActivity extends BaseActivity {

    //variable for flash
    public boolean blinking;
    /**
     * Set to true before each runner starts, so that a blink loop already running ends and frees
     * busy. The new runner resets it to false only after the previous runner has finished.
     */
    public volatile boolean stopRequested;
    /**
     * Changed only after a TorchHelper call succeeds, so a failed turnOn leaves it false and a
     * failed turnOff leaves it true.
     */
    public boolean torchOn;
    /**
     * True while a runner works. A new runner spins on it in 10 ms steps, and the finishing runner
     * clears it as its very last step, after any camera release.
     */
    public volatile boolean busy = false;
    /**
     * Guards the wait for busy and the reset of stopRequested, so only one waiting runner at a
     * time can claim busy.
     */
    public final Object flashLock = new Object();
    /**
     * Per-toggle delays in milliseconds for levels 1 to 5, each the time the torch stays in one
     * state. Higher levels therefore blink faster.
     */
    public final int[] flashIntervals = new int[]{1200, 800, 600, 300, 100};
    /**
     * Current blink level from 0 to 5, where 0 means steady light. The blink button advances it by
     * one and wraps 5 back to 0.
     */
    public int flashLevel;
    /**
     * Read by the blink loop on each pass, so changing it while blinking takes effect from the
     * next toggle.
     */
    public int blinkDelay;
    /**
     * Context passed to TorchHelper, animations and dialogs from listeners and worker threads.
     */
    public Activity activity;

    //variable for ui
    public ImageView powerButton, settingButton, screenButton, blinkButton, blinkIndicator,numberImage;
    /**
     * Whether the user wants the light on; each runner reads it after any blink loop to choose the
     * final torch state.
     */
    public boolean powerOn;

    //variable for sounds
    public SoundManager soundManager;

    //        variable ads
    public ConsentForm consentForm;
    /**
     * Action code stored by performAdAction and read by showAdForAction: 1 for screen light, 2 for
     * settings.
     */
    public int adAction;
    public InterstitialAd interstitialAd;
    public AdView adView;

    // other
    public int launcherMode;
    /**
     * Set just before finishing to open another launcher, so onDestroy leaves the notification in
     * place.
     */
    public boolean relaunching = false;
    // set when the activity is destroyed or the flash error has already been shown
    public boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_gril);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Prefs must be initialised before any of the preference reads below.
        Prefs.init(getApplicationContext());
        activity = this;
        bindViews();
        setupButtons();
        // The notification is shown unless the user turned it off; it is on by default.
        if (Prefs.getBoolean("notification", true)) {
            NotificationHelper.show(activity, FlashGrilActivity.class, false);
        }
        // The torch comes on at launch when autoFlash is enabled (default true), unless the
        // starting intent carries key_setting "no_auto".
        if (Prefs.getBoolean("autoFlash", true)&&!"no_auto".equals(getIntent().getStringExtra("key_setting"))) {
            powerOn = true;
            startFlash();
        }

        launcherMode = Prefs.getInt("laucher", 0);
        // At this point powerOn is true only if the auto-start above ran, so the indicator dot
        // reflects that.
        updateBlinkIcon();
        soundManager = new SoundManager(this);
        updateSoundIcon();
        // Every launch shows level 0, matching flashLevel's default value.
        updateNumberImage(0);


        //ads
        boolean okPc = true;
        Prefs.getBoolean("ok_pc", false);
        if (!okPc) {
            requestConsent();
        }
    }

    /**
     * Loads a banner into the View_ADS container and records key_is_show_Ad in Prefs. When
     * isAdPerson is false, the "npa" = "1" network extra asks AdMob for non-personalized ads.
     */
    public final void loadAds(boolean isAdPerson) {
        Prefs.putBoolean("key_is_show_Ad", true);
        FrameLayout adContainerView = findViewById(R.id.View_ADS);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainerView.addView(adView);
        AdRequest adRequest;
        if (isAdPerson) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        adView.loadAd(adRequest);


        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
    }

    /**
     * Builds an anchored adaptive banner size for the current orientation from the screen width in
     * density-independent pixels.
     */
    public final AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Dividing pixels by density gives dp, truncated: for example, 1080 px at density 3.0
        // gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Looks up the control and background views and gives each the same themed drawables; the
     * power button starts with its off image.
     */
    private void bindViews() {
        powerButton = findViewById(R.id.buttonONOff);
        settingButton = findViewById(R.id.buttonSetting);
        screenButton = findViewById(R.id.buttonScreen);
        blinkButton = findViewById(R.id.buttonBlink);
        numberImage= findViewById(R.id.imageNumber);
        blinkIndicator = findViewById(R.id.imageBlink);

        ConstraintLayout background = findViewById(R.id.background);
        ImageView bgButtonBlink = findViewById(R.id.bg_blink);
        ImageView bgButtonScreen = findViewById(R.id.bg_screen);
        ImageView bgButtonSetting = findViewById(R.id.bg_setting);
        ImageView bgButtonONOrOff = findViewById(R.id.bg_on_off);


        background.setBackgroundResource(R.drawable.den_kim_cuong);
        bgButtonBlink.setImageResource(R.drawable.bg_nut_nho_kim_cuong);
        bgButtonScreen.setImageResource(R.drawable.bg_nut_nho_kim_cuong);
        bgButtonSetting.setImageResource(R.drawable.bg_nut_nho_kim_cuong);
        bgButtonONOrOff.setImageResource(R.drawable.bg_nut_on_off_kim_cuong);

        blinkButton.setImageResource(R.drawable.nut_flash_kim_cuong);
        screenButton.setImageResource(R.drawable.nut_den_pin_kim_cuong);
        settingButton.setImageResource(R.drawable.nut_cai_dat_kim_cuong);
        powerButton.setImageResource(R.drawable.nut_off_kim_cuong);
    }


    /**
     * Starts a blink runner unless one is already blinking. A running blink loop keeps going and
     * simply picks up any new blinkDelay.
     */
    public final void startBlinking() {
        if (!blinking) {
            stopRequested = true;
            startRunner(true, false);
        }
    }

    /**
     * Removes notification 8888 along with the activity, except during a launcher switch or when
     * the gimNotification preference is set.
     */
    public final void cancelNotification() {
        if (!relaunching && !Prefs.getBoolean("gimNotification", false)) {
            NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nMgr != null) {
                nMgr.cancel(8888);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set before stopping, so a runner still in its blink loop no longer raises the error
        // dialog.
        destroyed = true;
        // stopFlash passes releaseCamera = true, so the torch is turned off and the camera freed
        // as the activity goes.
        stopFlash();
        cancelNotification();
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Makes the torch match powerOn after ending any blink loop. It turns the light on, or off
     * when powerOn is false, without releasing the camera.
     */
    public final void startFlash() {
        stopRequested = true;
        startRunner(false, false);
    }

    /**
     * powerOn is cleared before the runner starts, so the runner's final step turns the torch off
     * and then releases the camera.
     */
    public final void stopFlash() {
        powerOn = false;
        stopRequested = true;
        startRunner(false, true);
    }

    public final void startRunner(final boolean blinkFlash, final boolean releaseCamera) {
        // Each call starts a fresh thread; runners are ordered only by flashLock and busy inside
        // runFlash.
        new Thread(() -> runFlash(blinkFlash, releaseCamera)).start();
    }

    /**
     * Runs on a worker thread. It waits for the previous runner, optionally blinks until a stop
     * arrives, then sets the torch to match powerOn and optionally releases the camera. For
     * example, at level 1 with power on, it toggles every 1200 ms until a stop request, then
     * leaves the torch on.
     */
    private void runFlash(boolean blinkFlash, boolean releaseCamera) {
        // wait until the previous runner has finished; one runner at a time
        synchronized (flashLock) {
            // The spin holds flashLock, so other waiting runners queue on the monitor behind it;
            // the sleep keeps the wait from burning CPU.
            while (busy) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Cleared only after the old runner has gone, so the stop meant for that runner does
            // not end this one's blink loop.
            stopRequested = false;
            busy = true;
        }
        if (blinkFlash) {
            blinking = true;
            // FlashState.stopped is a shared stop condition checked alongside this activity's own
            // flag.
            while (!stopRequested && !FlashState.stopped) {
                if (!torchOn) {
                    try {
                        TorchHelper.turnOn(activity);
                        torchOn = true;
                    } catch (Exception ignored) {
                        if (!stopRequested && !destroyed) {
                            destroyed = true;
                            runOnUiThread(() -> showMessage());
                        }
                    }
                } else {
                    try {
                        // A failed turnOff is ignored and torchOn stays true, so the next pass
                        // tries turnOff again.
                        TorchHelper.turnOff(activity);
                        torchOn = false;
                    } catch (Exception ignored) {
                    }
                }
                // Checked again after the toggle, so a stop that arrives during the camera call
                // skips the icon update and the sleep.
                if (stopRequested || FlashState.stopped) {
                    break;
                }
                runOnUiThread(() -> updateTorchIcon());

                // The delay is split into ten sleeps with stopRequested checked between them, so a
                // stop waits at most one slice. For example, 1200 ms becomes ten 120 ms sleeps and
                // 100 ms becomes ten 10 ms sleeps.
                long delay = blinkDelay / 10;
                for (int i = 0; i < 10 && !stopRequested; ++i) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            blinking = false;
        }
        // After any blink loop, the torch is forced to the powerOn state, so a blink that ended on
        // an off toggle is switched back on while power is on.
        if (powerOn) {
            if (!torchOn) {
                try {
                    TorchHelper.turnOn(activity);
                    torchOn = true;
                } catch (Exception ignored) {
                    if (!stopRequested && !destroyed) {
                        destroyed = true;
                        runOnUiThread(() -> showMessage());
                    }
                }
            }
        } else {
            if (torchOn) {
                try {
                    TorchHelper.turnOff(activity);
                    torchOn = false;
                } catch (Exception ignored) {
                }
            }
        }

        // The camera is released after the torch is off and before busy is cleared, so the next
        // runner starts only after the release.
        if (releaseCamera && TorchHelper.camera != null) {
            TorchHelper.camera.release();
            TorchHelper.camera = null;
        }
        busy = false;
    }

    private void showMessage() {
        ErrorDialog.show(activity);
    }

    /**
     * Follows the actual torch state during blinking, so the dot flashes with the light; the blink
     * loop posts it to the UI thread.
     */
    private void updateTorchIcon() {
        if (torchOn) {
            blinkIndicator.setImageResource(R.drawable.icon_dau_cham_kim_cuong);
        } else {
            blinkIndicator.setImageDrawable(null);
        }
    }

    /**
     * Shows the dot whenever power is on, whatever the current blink phase.
     */
    public final void updateBlinkIcon() {
        if (powerOn) {
            blinkIndicator.setImageResource(R.drawable.icon_dau_cham_kim_cuong);
        } else {
            blinkIndicator.setImageDrawable(null);
        }
    }
    /**
     * Reads soundManager, so it must run after onCreate has created soundManager.
     */
    public final void updateSoundIcon() {
        ImageView soundImage = findViewById(R.id.imageSound);
        if (soundManager.isSoundOn()) {
            soundImage.setImageResource(R.drawable.icon_loa_bang_g);
        } else {
            soundImage.setImageResource(R.drawable.icon_loa_bang_mute_g);
        }
    }

    /**
     * Installs touch listeners that animate on press and act on release. Each returns true, so the
     * view gets the whole gesture and no click is dispatched.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupButtons() {

        powerButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int evt = motionEvent.getAction();
                switch (evt) {
                    case MotionEvent.ACTION_DOWN:
                        powerButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.nhan_nut_on_off));
                        soundManager.play(R.raw.sound_button);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Turning off also calls AppHelper.onFlashOff; turning on does not.
                        if (powerOn) {
                            powerOn = false;
                            AppHelper.onFlashOff(FlashGrilActivity.this);
                        } else {
                            powerOn = true;
                        }

                        // With a blink level set, turning on resumes blinking at the stored
                        // blinkDelay. Turning off, or power at level 0, uses a steady runner that
                        // sets the torch to powerOn.
                        if (flashLevel > 0 && powerOn) {
                            startBlinking();
                        } else {
                            startFlash();
                        }

                        updateBlinkIcon();
                        powerButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.tha_nut_on_off));
                        break;
                }
                return true;
            }
        });
        settingButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int evt = motionEvent.getAction();
                switch (evt) {
                    case MotionEvent.ACTION_DOWN:
                        settingButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.nhan_nut));
                        soundManager.playClick();
                        break;
                    case MotionEvent.ACTION_UP:
                        settingButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.tha_nut));
                        // Power is cleared and a runner applied before leaving, so the torch does
                        // not stay on behind the settings screen.
                        powerOn = false;
                        startFlash();
                        updateBlinkIcon();
                        performAdAction(2);
                        break;
                }
                return true;
            }
        });
        screenButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int evt = motionEvent.getAction();
                switch (evt) {
                    case MotionEvent.ACTION_DOWN:
                        screenButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.nhan_nut));
                        soundManager.playClick();
                        break;
                    case MotionEvent.ACTION_UP:
                        screenButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.tha_nut));
                        performAdAction(1);
                        break;
                }
                return true;
            }
        });
        blinkButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int evt = motionEvent.getAction();
                switch (evt) {
                    case MotionEvent.ACTION_DOWN:
                        blinkButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.nhan_nut));
                        soundManager.playClick();
                        break;
                    case MotionEvent.ACTION_UP:

                        // Each release advances one level and loads that level's interval. For
                        // example, going from level 2 to 3 sets blinkDelay to flashIntervals[2] =
                        // 600 ms.
                        switch (flashLevel) {
                            case 0:
                                blinkDelay = flashIntervals[0];
                                // Only the step from 0 starts a blink runner; later steps only
                                // change blinkDelay under the loop already running.
                                if (powerOn) {
                                    startBlinking();
                                }
                                flashLevel = 1;
                                break;
                            case 1:
                                blinkDelay = flashIntervals[1];
                                flashLevel = 2;
                                break;
                            case 2:
                                blinkDelay = flashIntervals[2];
                                flashLevel = 3;
                                break;
                            case 3:
                                blinkDelay = flashIntervals[3];
                                flashLevel = 4;
                                break;
                            case 4:
                                blinkDelay = flashIntervals[4];
                                flashLevel = 5;
                                break;
                            case 5:
                                // Wrapping from 5 to 0 ends the blink loop; that runner then
                                // leaves the torch on if powerOn is still true.
                                stopRequested = true;
                                flashLevel = 0;
                                break;
                        }
                        updateNumberImage(flashLevel);
                        // At level 0 with power on, the dot is restored, since the last blink
                        // toggle may have cleared it.
                        if(flashLevel==0&&powerOn) blinkIndicator.setImageResource(R.drawable.icon_dau_cham_kim_cuong);
                        blinkButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.tha_nut));
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Shows the digit image for levels 0 to 5; any other value leaves the image unchanged.
     */
    public final void updateNumberImage(int flashLevel){
        switch (flashLevel) {
            case 0:
                numberImage.setImageResource(R.drawable.icon_flash_hoa_khong);
                break;
            case 1:
                numberImage.setImageResource(R.drawable.icon_flash_hoa_mot);
                break;
            case 2:
                numberImage.setImageResource(R.drawable.icon_flash_hoa_hai);
                break;
            case 3:
                numberImage.setImageResource(R.drawable.icon_flash_hoa_ba);
                break;
            case 4:
                numberImage.setImageResource(R.drawable.icon_flash_hoa_bon);
                break;
            case 5:
                numberImage.setImageResource(R.drawable.icon_flash_hoa_nam);
                break;
        }
    }


    //state ads
    public final void performAdAction(int actionAd) {
        // Stores the action, then shows the interstitial if one is loaded; otherwise the action
        // runs at once through showAdForAction.
        adAction = actionAd;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            showAdForAction();
        }

    }

    /**
     * Runs the stored adAction: 1 opens the screen light, 2 opens settings, and any other value
     * does nothing.
     */
    public final void showAdForAction() {
        switch (adAction) {
            case 1:
                AppHelper.openScreenLight(this);
                break;
            case 2:
                AppHelper.openSettings(this);
                break;
        }
    }

    //request ad consent
    public final void requestConsent() {
        // Asks the consent SDK for the user's status under the app's publisher id; if that update
        // fails, no ads are loaded.
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // Inside the EEA or an unknown location, the stored choice picks the ad type,
                    // and an undecided user is shown the form.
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
                    // Outside that region, personalized ads load without asking.
                    loadAds(true);
                }
            }
        });

    }

    /**
     * Builds a form offering both personalized and non-personalized ads, then loads it. The form
     * shows itself from onConsentFormLoaded, and the status chosen on close decides which ads
     * load.
     */
    public final void showConsentForm(){
        ConsentForm.Builder builder = new ConsentForm.Builder(this, AppHelper.getPrivacyUrl());
        builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                // Any other closing status, such as UNKNOWN, loads no ads.
                switch (consentStatus) {
                    case PERSONALIZED:
                        loadAds(true);
                        break;
                    case NON_PERSONALIZED:
                        loadAds(false);
                        break;
                }
            }

            @Override
            public void onConsentFormLoaded() {
                super.onConsentFormLoaded();
                    // The form arrives through a callback, so the activity may already be
                    // finishing; in that case it is not shown.
                    if (!isFinishing()) {
                        consentForm.show();
                    }
            }
        });
        builder.withPersonalizedAdsOption();
        builder.withNonPersonalizedAdsOption();
        // Assigned before load() so that onConsentFormLoaded can reach the form through the field.
        consentForm = builder.build();
        consentForm.load();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 10 is handled; the sound icon is refreshed
        // because the sound setting may have changed.
        if (resultCode == RESULT_OK && requestCode == 10) {
            updateSoundIcon();
            // Screen mode restarts through openLauncher with -1. Otherwise a restart happens only
            // when the launcher preference differs from the value read at creation.
            if (Prefs.getBoolean("screenMode", false)) {
                AppHelper.openLauncher(this, -1);
                // Set before finish so that onDestroy's cancelNotification keeps the notification.
                relaunching = true;
                finish();
            } else {
                int launcher = Prefs.getInt("laucher", 0);
                if (launcher != launcherMode) {
                    AppHelper.openLauncher(this, launcher);
                    relaunching = true;
                    finish();
                }
            }
        }
    }
}
