/*
 * Settings screen of a flashlight app where the user toggles sound, an "autoFlash" option,
 * vibration and an ongoing launch notification, picks a launcher theme, rates the app, views
 * version info and buys an ad-free upgrade. onCreate restores every switch and the chosen theme
 * from Prefs. It then wires click listeners that each flip a boolean field, its Switch and the
 * matching Prefs key together, so the three stay in step. A pro flag kept in SharedPreferences
 * decides whether interstitial ads load and whether the purchase button starts the billing helper.
 * The BillingHelper.Handler callbacks set that flag once a purchase is confirmed, and the payment
 * payload is built piecewise across setup calls, so their order in onCreate fixes its content.
 */
package com.example.tung.flashlight;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import unnamed.BillingHelper;
import unnamed.DatabaseHelper;
import unnamed.Prefs;
import unnamed.PurchaseInfo;

public class ThayDoiGiaoDienActivity extends Activity implements BillingHelper.Handler  {
    /**
     * Handles for three SQLite files opened through DatabaseHelper; each read or write helper
     * reopens its database and reassigns the field before using it.
     */
    SQLiteDatabase addDb, flashDb, appDb;
    private LinearLayout autoStartRow, vibrateRow, notifyRow, rateRow, soundRow;
    Switch soundSwitch, autoFlashSwitch, vibrateSwitch, notifySwitch;
    private ImageView toggleIcon,proButton;
    /**
     * There is no layout for theme index 3; themeLayout4 selects index 4, which highlightTheme
     * maps onto themeCheck3.
     */
    RelativeLayout themeLayout0, themeLayout1, themeLayout2, themeLayout4, themeLayout5, themeLayout6;
    private ImageView themeCheck0, themeCheck1, themeCheck2, themeCheck3, themeCheck5, themeCheck6;
    boolean active = true;
    private TextView versionText;
    private NotificationManager notificationManager;
    private InterstitialAd interstitialAd;

    private String flashDbName = "SQLiteFlash.sqlite";
    private String addDbName = "DataAdd.sqlite";
    private String appDbName = "SQLiteAppS.sqlite";
    /**
     * These mirror the stored Prefs values; each row listener flips one of them and writes the new
     * value back, so the field, the Switch and Prefs must change together.
     */
    private boolean soundOn, autoFlashOn, vibrateOn, notifyOn, proUnlocked;
    /**
     * Set only by initAds; theme clicks test it before touching interstitialAd, which stays null
     * when ads are skipped.
     */
    private boolean adsReady = false;
    /**
     * Name and key of the SharedPreferences entry holding the pro flag; the same literals are
     * written inline in onCreate and the purchase callbacks, so a rename must touch all of them.
     */
    private final String prefsName = "data.name";
    private final String proKey = "ok_pc";
    private String proProductId = "com.remove.ad.flashlight";
    /**
     * Built in four pieces: setupThemeButtons sets it to payment_key_1, setupRowListeners appends
     * payment_key_3, then onCreate appends payment_key_2 and getKeyPart(). It is passed to
     * BillingHelper.create when the pro button is tapped.
     */
    private String paymentPayload;
    /**
     * Selected launcher theme, saved under the Prefs key "laucher"; values 0 to 6 map to a check
     * view, and any other value leaves nothing highlighted.
     */
    private int themeIndex = 0;
    private BillingHelper payHelper;
    /**
     * State of the notification toggle icon, persisted as "gimNotification".
     */
    private boolean toggleState = false;

    /**
     * Opens the flash database and returns the int in the third column (index 2) of the DataFlash
     * row with the given ID. The row must exist: with no match moveToFirst finds nothing and
     * getInt on the empty cursor throws.
     */
    private int readFlashValue(int id) {
        flashDb = DatabaseHelper.open(this, flashDbName);
        Cursor cursor = flashDb.rawQuery("SELECT * FROM DataFlash WHERE ID = ?", new String[] {"" + id});
        cursor.moveToFirst();
        int value = cursor.getInt(2);
        cursor.close();
        return value;
    }

    /**
     * Stores value in the Data column of the DataFlash row with this ID; if no row matches, update
     * changes nothing and no row is inserted.
     */
    private void writeFlashValue(int id, int value) {
        flashDb = DatabaseHelper.open(this, flashDbName);
        ContentValues values = new ContentValues();
        values.put("Data", value);
        flashDb.update("DataFlash", values, "ID = ?", new String[] {"" + id});
    }

    /**
     * Same lookup as readFlashValue, against table SQLiteAdd in the add database.
     */
    private int readAddValue(int id) {
        addDb = DatabaseHelper.open(this, addDbName);
        Cursor cursor = addDb.rawQuery("SELECT * FROM SQLiteAdd WHERE ID = ?", new String[] {"" + id});
        cursor.moveToFirst();
        int value = cursor.getInt(2);
        cursor.close();
        return value;
    }

    /**
     * Same update as writeFlashValue, against table SQLiteAdd.
     */
    private void writeAddValue(int id, int value) {
        addDb = DatabaseHelper.open(this, addDbName);
        ContentValues values = new ContentValues();
        values.put("Data", value);
        addDb.update("SQLiteAdd", values, "ID = ?", new String[] {"" + id});
    }

    /**
     * Same lookup as readFlashValue, against table TableData in the app database.
     */
    private int readAppValue(int id) {
        appDb = DatabaseHelper.open(this, appDbName);
        Cursor cursor = appDb.rawQuery("SELECT * FROM TableData WHERE ID = ?", new String[] {"" + id});
        cursor.moveToFirst();
        int value = cursor.getInt(2);
        cursor.close();
        return value;
    }

    /**
     * Attached only when the stored pro flag is false. Each tap while not pro creates and
     * initializes a fresh BillingHelper, replacing payHelper, with this activity receiving its
     * Handler callbacks.
     */
    private void setupProButton() {
        proButton.setOnClickListener(view -> {
            if (!proUnlocked) {
                if (BillingHelper.isServiceAvailable(ThayDoiGiaoDienActivity.this)) {
                    payHelper = BillingHelper.create(ThayDoiGiaoDienActivity.this, paymentPayload, ThayDoiGiaoDienActivity.this);
                    payHelper.initialize();
                } else {
                    // A duration of 1 equals Toast.LENGTH_LONG.
                    Toast.makeText(ThayDoiGiaoDienActivity.this, "Sorry, can't pay now !!!", 1).show();
                }
            }
        });
    }

    /**
     * Same update as writeFlashValue, against table TableData.
     */
    private void writeAppValue(int id, int value) {
        appDb = DatabaseHelper.open(this, appDbName);
        ContentValues values = new ContentValues();
        values.put("Data", value);
        appDb.update("TableData", values, "ID = ?", new String[] {"" + id});
    }

    /**
     * Called only from onCreate, and only when the user is not pro and ads_id is not "n". adsReady
     * is set before the ad finishes loading, so theme clicks also check isLoaded before showing
     * it.
     */
    private void initAds() {
        adsReady = true;
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    /**
     * Each tap builds a new untitled dialog; the inner versionText shadows the field and refers to
     * the dialog's own text view. The policy button opens MainPolicy and then cancels the dialog.
     */
    private void setupVersionDialog() {
        versionText.setOnClickListener(v -> {
            Dialog dialog = new Dialog(ThayDoiGiaoDienActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.version);
            TextView versionText = dialog.findViewById(R.id.version_text);
            TextView policyButton = dialog.findViewById(R.id.policy_button);
            versionText.setText("Version 9.0.4");
            policyButton.setOnClickListener(v2 -> {
                Intent intent = new Intent(ThayDoiGiaoDienActivity.this, MainPolicy.class);
                startActivity(intent);
                dialog.cancel();
            });
            dialog.show();
        });
    }

    private void setupRowListeners() {
        // Appends to the value set in setupThemeButtons, so setupThemeButtons must run first.
        paymentPayload += getResources().getString(R.string.payment_key_3);

        // Each row click inverts its flag, syncs the Switch and saves the new value. The Switch
        // itself gets no listener here, so the row is the click target.
        soundRow.setOnClickListener(v -> {
            if (soundOn) {
                soundOn = false;
                soundSwitch.setChecked(false);
                Prefs.putBoolean("sound", false);
            } else {
                soundOn = true;
                soundSwitch.setChecked(true);
                Prefs.putBoolean("sound", true);
            }
        });

        autoStartRow.setOnClickListener(v -> {
            if (autoFlashOn) {
                autoFlashOn = false;
                autoFlashSwitch.setChecked(false);
                Prefs.putBoolean("autoFlash", false);
            } else {
                autoFlashOn = true;
                autoFlashSwitch.setChecked(true);
                Prefs.putBoolean("autoFlash", true);
            }
        });

        // Enabling gives a 100 ms buzz as feedback; disabling does not vibrate.
        vibrateRow.setOnClickListener(v -> {
            if (vibrateOn) {
                vibrateOn = false;
                vibrateSwitch.setChecked(false);
                Prefs.putBoolean("vibrator", false);
            } else {
                vibrateOn = true;
                vibrateSwitch.setChecked(true);
                Prefs.putBoolean("vibrator", true);
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            }
        });

        // Turning notifications off cancels id 8888, the id showNotification posts, and greys out
        // and disables the toggle icon; turning them on restores the icon and reposts.
        // notificationManager stays null until showNotification has run once, hence the null
        // check.
        notifyRow.setOnClickListener(v -> {
            if (notifyOn) {
                notifyOn = false;
                notifySwitch.setChecked(false);
                Prefs.putBoolean("notification", false);
                toggleIcon.setEnabled(false);
                toggleIcon.setAlpha(0.2f);
                if (notificationManager != null) {
                    notificationManager.cancel(8888);
                }
            } else {
                notifyOn = true;
                notifySwitch.setChecked(true);
                Prefs.putBoolean("notification", true);
                toggleIcon.setEnabled(true);
                toggleIcon.setAlpha(1.0f);
                showNotification();
            }
        });

        // Flips toggleState; for example, from false it shows the on icon, sets newState to 1 and
        // saves true. While the notify switch has the icon disabled, the platform delivers no
        // clicks to it.
        toggleIcon.setOnClickListener(v -> {
            int newState;
            if (toggleState) {
                toggleIcon.setImageResource(R.drawable.toggle_off_icon);
                newState = 0;
            } else {
                toggleIcon.setImageResource(R.drawable.toggle_on_icon);
                newState = 1;
            }
            Prefs.putBoolean("gimNotification", newState != 0);
            toggleState = newState != 0;
        });

        // Tries the Play Store app scheme first; if no activity handles it,
        // ActivityNotFoundException falls back to the web store page for the same package name.
        rateRow.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
    }

    private void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The importance is used only for the channel created on Android O and later, where the
        // LOW branch always applies.
        int importance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? NotificationManager.IMPORTANCE_LOW
                : NotificationManager.IMPORTANCE_NONE;

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses request code 1 and flags 0. CLEAR_TOP with SINGLE_TOP brings an existing
        // MainActivity to the front instead of stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, 0);

        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.flashlight_label));
        builder.setContentText("Touch to start the Flashlight");
        builder.setSmallIcon(R.drawable.icon_noti);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(-15263202);
        }
        builder.setContentIntent(pendingIntent);
        // Ongoing, so the user cannot swipe it away; only the notify-row switch calling
        // cancel(8888) removes it here.
        builder.setOngoing(true);
        builder.setVibrate(null);
        builder.setSound(null);

        // From Android O a notification needs a channel, so the silent, badge-free channel
        // "id_1111" is created and the builder is bound to it; creating an existing channel again
        // does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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

        // Posts or replaces notification 8888; calling this again updates the same entry rather
        // than adding another.
        notificationManager.notify(8888, builder.build());
    }

    /**
     * Each setting defaults to true when it was never saved. The notification and toggle states
     * are restored separately in onCreate.
     */
    private void loadSwitchStates() {
        if (Prefs.getBoolean("sound", true)) {
            soundOn = true;
            soundSwitch.setChecked(true);
        } else {
            soundOn = false;
            soundSwitch.setChecked(false);
        }
        if (Prefs.getBoolean("autoFlash", true)) {
            autoFlashOn = true;
            autoFlashSwitch.setChecked(true);
        } else {
            autoFlashOn = false;
            autoFlashSwitch.setChecked(false);
        }
        if (Prefs.getBoolean("vibrator", true)) {
            vibrateOn = true;
            vibrateSwitch.setChecked(true);
        } else {
            vibrateOn = false;
            vibrateSwitch.setChecked(false);
        }
    }

    /**
     * Marks the current theme's check view. Indices 3 and 4 share themeCheck3, so choosing
     * themeLayout4 (index 4) highlights check3.
     */
    private void highlightTheme() {
        ImageView checkView;
        switch (themeIndex) {
            case 0: checkView = themeCheck0; break;
            case 1: checkView = themeCheck1; break;
            case 2: checkView = themeCheck2; break;
            case 3: case 4: checkView = themeCheck3; break;
            case 5: checkView = themeCheck5; break;
            case 6: checkView = themeCheck6; break;
            default: return;
        }
        checkView.setBackgroundResource(R.drawable.highlight_row_bg);
    }

    /**
     * Uses the same mapping as highlightTheme and must run while themeIndex still holds the old
     * value; otherwise the previous highlight is left in place.
     */
    private void clearThemeHighlight() {
        ImageView checkView;
        switch (themeIndex) {
            case 0: checkView = themeCheck0; break;
            case 1: checkView = themeCheck1; break;
            case 2: checkView = themeCheck2; break;
            case 3: case 4: checkView = themeCheck3; break;
            case 5: checkView = themeCheck5; break;
            case 6: checkView = themeCheck6; break;
            default: return;
        }
        checkView.setBackgroundResource(0);
    }

    private void setupThemeButtons() {
        // Replaces the value set earlier in onCreate with payment_key_1; setupRowListeners and
        // onCreate append the other parts afterwards.
        paymentPayload = getResources().getString(R.string.payment_key_1);

        // Every theme click shows the interstitial if one is loaded, moves the highlight and
        // stores the index under "laucher". The six listeners differ only in the index they set.
        themeLayout0.setOnClickListener(v -> {
            if (adsReady && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            clearThemeHighlight();
            themeIndex = 0;
            highlightTheme();
            Prefs.putInt("laucher", 0);
        });

        themeLayout1.setOnClickListener(v -> {
            if (adsReady && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            clearThemeHighlight();
            themeIndex = 1;
            highlightTheme();
            Prefs.putInt("laucher", 1);
        });

        themeLayout2.setOnClickListener(v -> {
            if (adsReady && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            clearThemeHighlight();
            themeIndex = 2;
            highlightTheme();
            Prefs.putInt("laucher", 2);
        });

        themeLayout4.setOnClickListener(v -> {
            if (adsReady && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            clearThemeHighlight();
            themeIndex = 4;
            highlightTheme();
            Prefs.putInt("laucher", 4);
        });

        themeLayout5.setOnClickListener(v -> {
            if (adsReady && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            clearThemeHighlight();
            themeIndex = 5;
            highlightTheme();
            Prefs.putInt("laucher", 5);
        });

        themeLayout6.setOnClickListener(v -> {
            if (adsReady && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            clearThemeHighlight();
            themeIndex = 6;
            highlightTheme();
            Prefs.putInt("laucher", 6);
        });
    }

    /**
     * Returns the last fixed piece, which onCreate appends to paymentPayload.
     */
    private String getKeyPart() {
        return "9fBgVOeMUivZUKJXE/u8Sc/fcPzj06Si5U8K9O1YhrEKnnYDbFqROWx5X+SYJDUzWipmgXHIhn6V8kBIgTUqYpo1XIeRerAvlSdU7jIVfXX6OvEL4fst4z6eKg9CZ62yGrs3SLpA4f6aBuqXaBa4c1IzV6nkkuGWvF5tEnYa4iOVrrodJZ0EK+Xxuvqsj0RuNNQcQAy4FbJ8FqQij0Qrur+1ri81LNpo+C0hTRbEJryaU5AOSPCPh++KzmPmXFPPKBLXBpLQc0wHv5wIDAQAB";
    }

    @Override
    public void onPaymentSuccess() {
        BillingHelper helper = this.payHelper;
        if (helper.isPurchased(this.proProductId)) {
            getSharedPreferences("data.name", 0).edit().putBoolean("ok_pc", true).apply();
            this.proUnlocked = true;
            proButton.setImageResource(R.drawable.pr_button_no);
            Toast.makeText(this, "You have upgraded to the PRO version, thank you.", 1).show();
        }
    }

    @Override
    public void onPaymentError(int i, Throwable th) {
        Toast.makeText(this, "Sorry. Payment failed !!!", 1).show();
    }

    @Override
    public void onPurchaseConfirmed(String str, PurchaseInfo purchaseInfo) {
        if (str.equals(this.proProductId)) {
            getSharedPreferences("data.name", 0).edit().putBoolean("ok_pc", true).apply();
            this.proUnlocked = true;
            proButton.setImageResource(R.drawable.pr_button_no);
            Toast.makeText(this, "You have upgraded to the PRO version, thank you.", 1).show();
        }
    }

    @Override
    public void onBuyRequested() {
        if (!this.proUnlocked) {
            BillingHelper helper = this.payHelper;
            if (helper != null) {
                helper.purchase(this, this.proProductId);
            }
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        if (payHelper == null || !payHelper.handleActivityResult(i, i2, intent)) {
            super.onActivityResult(i, i2, intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thay_doi_giao_dien);

        // Opens all three databases up front; the read and write helpers reopen them on each call.
        addDb = DatabaseHelper.open(this, addDbName);
        flashDb = DatabaseHelper.open(this, flashDbName);
        appDb = DatabaseHelper.open(this, appDbName);

        autoStartRow = findViewById(R.id.addLayout);
        vibrateRow = findViewById(R.id.vibrateLayout);
        notifyRow = findViewById(R.id.notifyLayout);
        rateRow = findViewById(R.id.rateLayout);
        soundRow = findViewById(R.id.flashLayout);

        soundSwitch = findViewById(R.id.switch3);
        autoFlashSwitch = findViewById(R.id.switch2);
        vibrateSwitch = findViewById(R.id.switch5);
        notifySwitch = findViewById(R.id.switch4);

        toggleIcon = findViewById(R.id.toggle_icon);

        themeLayout0 = findViewById(R.id.layout0);
        themeLayout1 = findViewById(R.id.layout1);
        themeLayout2 = findViewById(R.id.layout2);
        themeLayout4 = findViewById(R.id.layout4);
        themeLayout5 = findViewById(R.id.layout5);
        themeLayout6 = findViewById(R.id.layout6);

        themeCheck0 = findViewById(R.id.check0);
        themeCheck1 = findViewById(R.id.check1);
        themeCheck2 = findViewById(R.id.check2);
        themeCheck3 = findViewById(R.id.check3);
        themeCheck5 = findViewById(R.id.check5);
        themeCheck6 = findViewById(R.id.check6);

        versionText = findViewById(R.id.about_text);
        proButton = findViewById(R.id.pr_button);

        // The billing key is assembled from several parts along the setup steps
        paymentPayload = getResources().getString(R.string.payment_key_3);

        // Prefs must be initialized before loadSwitchStates and every other Prefs call below.
        Prefs.init(getApplicationContext());
        loadSwitchStates();

        // Read before setupThemeButtons and highlightTheme so the saved theme is marked; the
        // default is 0.
        themeIndex = Prefs.getInt("laucher", 0);
        setupThemeButtons();
        highlightTheme();

        // Defaults to on, so a first launch posts the ongoing notification. When off, the toggle
        // icon starts greyed and disabled, matching the notify-row listener.
        if (Prefs.getBoolean("notification", true)) {
            notifyOn = true;
            notifySwitch.setChecked(true);
            showNotification();
        } else {
            notifyOn = false;
            notifySwitch.setChecked(false);
            toggleIcon.setAlpha(0.2f);
            toggleIcon.setEnabled(false);
        }

        // toggleState starts false, so only the true branch needs to set it.
        if (Prefs.getBoolean("gimNotification", false)) {
            toggleIcon.setImageResource(R.drawable.toggle_on_icon);
            toggleState = true;
        } else {
            toggleIcon.setImageResource(R.drawable.toggle_off_icon);
        }

        setupRowListeners();
        setupVersionDialog();

        // Appended after setupRowListeners, so the parts follow the order key_1, key_3, key_2,
        // then getKeyPart().
        paymentPayload += getResources().getString(R.string.payment_key_2);

        SharedPreferences prefs = getSharedPreferences("data.name", 0);
        proUnlocked = prefs.getBoolean("ok_pc", false);
        paymentPayload += getKeyPart();

        // Ads load only for non-pro users and only when the ads_id string is not "n".
        if (!proUnlocked && !getString(R.string.ads_id).equals("n")) {
            initAds();
        }

        // For pro users the button only shows the pr_button_no image and gets no click listener.
        if (proUnlocked) {
            proButton.setImageResource(R.drawable.pr_button_no);
        } else {
            setupProButton();
        }
    }

    @Override
    protected void onDestroy() {
        BillingHelper helper;
        if (!this.proUnlocked) {
            helper = this.payHelper;
            if (helper != null) {
                helper.release();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ThayDoiGiaoDienActivity.this, MainActivity.class);
            intent.putExtra("data", "off");
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
