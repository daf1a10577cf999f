/*
 * Runs a full-screen SOS beacon that repeats a message as Morse code on the torch through
 * TorchHelper, on the screen colours, or on both. onCreate loads the stored message, dit length
 * and mode from the "data.sos" preferences, encodes the message into a string of dots, dashes and
 * spaces, and starts one background player thread. The player walks that string in a loop, timing
 * each symbol in multiples of ditDuration and posting on and off states to the UI thread, which
 * repaints the highlighted Morse text and cycles the colours. Opening the settings sheet stops the
 * player through the volatile stopped flag. Dismissing the sheet saves and re-encodes the message
 * and starts a new player.
 */
package com.example.tung.flashlight;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.flashlightsuper.tung.flashlight.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import unnamed.AppFlags;
import unnamed.TorchHelper;
import unnamed.Prefs;
import unnamed.BaseActivity;

public class MainSOSActivity extends BaseActivity {

    /**
     * Message being signalled; encodeMorse matches only upper-case letters, digits and space, so
     * the settings sheet stores it upper-cased.
     */
    public String sosMessage = "SOS";
    /**
     * True during the lit phase of a symbol, whichever of torch and screen shows it; the signal
     * methods switch on only when it is false and off only when it is true.
     */
    public boolean flashOn = false;
    /**
     * True while these signal methods have the torch on; playMorse uses it to turn the torch off
     * after a switch to screen-only mode, where the signal methods no longer touch the torch.
     */
    public boolean usingCamera = false;
    /**
     * Stop request for the player thread; it is written from the UI thread and polled by the
     * player after its sleeps, hence volatile.
     */
    public volatile boolean stopped = false;
    /**
     * The single player thread running playMorse; startMorse joins it before replacing it.
     */
    public Thread player;
    /**
     * Position 0 to 8 in the nine-colour palette of updateColor; it is changed only there, on the
     * UI thread.
     */
    public int colorIndex = 0;
    public RelativeLayout bgLayout;
    public ImageView settingImage;
    public AppCompatTextView sosText;
    public ImageView changeImage;
    public TextView morseText;
    /**
     * True while the settings sheet is open; the text watcher copies typed text only while it is
     * set.
     */
    public boolean editingText = false;
    /**
     * Encoded message: each symbol's dots and dashes followed by three spaces, then four trailing
     * spaces.
     */
    public StringBuilder morseCode;
    /**
     * Copy of morseCode that carries the red progress highlight; the player moves the span and the
     * UI thread displays it, both under this object's lock.
     */
    public SpannableString spannable;
    /**
     * 0 is torch and screen, 1 torch only, 2 screen only, as the signal methods and updateColor
     * test it.
     */
    public static int styleMode;
    /**
     * Length of one dit in milliseconds; every sleep in the signal methods lasts exactly this long
     * and reads it afresh.
     */
    public static int ditDuration = 200;
    /**
     * One span instance; setting it again on the same spannable moves it instead of adding
     * another.
     */
    public static ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.RED);

    /**
     * Order matters here: setupControls must load the saved message, dit length and mode before
     * encodeMorse and startMorse use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sos);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Prefs must be initialised before setupControls reads screenMode from it.
        Prefs.init(getApplicationContext());

        bgLayout = findViewById(R.id.BgSOS);
        settingImage = findViewById(R.id.imageSettingSOS);
        sosText = findViewById(R.id.textSOS);
        changeImage = findViewById(R.id.imageChangeSOS);
        morseText = findViewById(R.id.textViewBGMorse);

        // resetDisplay does nothing unless this flag is set; onDestroy clears it.
        AppFlags.sosScreenShown = true;

        setupControls();

        settingImage.startAnimation(AnimationUtils.loadAnimation(MainSOSActivity.this, R.anim.apha_icon_man_hinh));

        // Forces full brightness for this window while the beacon runs.
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layout);

        encodeMorse(sosMessage);
        startMorse();
    }

    /**
     * These static accessors let the anonymous listeners read and write this activity's state;
     * styleMode and ditDuration are static and shared by every instance.
     */
    public static int getStyleMode() {
        return styleMode;
    }

    public static int setStyleMode(int styleMode) {
        return MainSOSActivity.styleMode = styleMode;
    }

    public static String setSosMessage(MainSOSActivity mainSOSActivity, String msg) {
        mainSOSActivity.sosMessage = msg;
        return msg;
    }

    public static ImageView getSettingImage(MainSOSActivity mainSOSActivity) {
        return mainSOSActivity.settingImage;
    }

    public static void refreshStyleImage(MainSOSActivity mainSOSActivity) {
        mainSOSActivity.updateStyleImage();
    }

    public static RelativeLayout getBgLayout(MainSOSActivity mainSOSActivity) {
        return mainSOSActivity.bgLayout;
    }

    public static AppCompatTextView getSosText(MainSOSActivity mainSOSActivity) {
        return mainSOSActivity.sosText;
    }

    public static boolean isEditingText(MainSOSActivity mainSOSActivity) {
        return mainSOSActivity.editingText;
    }

    public static boolean setEditingText(MainSOSActivity mainSOSActivity, boolean editing) {
        return mainSOSActivity.editingText = editing;
    }

    /**
     * Only sets the flag; the player notices it after its current sleep.
     */
    public static boolean setStopped(MainSOSActivity mainSOSActivity, boolean stopped) {
        return mainSOSActivity.stopped = stopped;
    }

    public static void openSettings(MainSOSActivity mainSOSActivity) {
        mainSOSActivity.showSettingsDialog();
    }

    public static int getDitDuration() {
        return ditDuration;
    }

    public static int setDitDuration(int ditDuration) {
        return MainSOSActivity.ditDuration = ditDuration;
    }

    /**
     * Maps a seek-bar position to milliseconds through ditsToMillis.
     */
    public static int convertDits(MainSOSActivity mainSOSActivity, int dit) {
        return mainSOSActivity.ditsToMillis(dit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes a resetDisplay still queued by the settings sheet do nothing.
        AppFlags.sosScreenShown = false;
    }

    /**
     * Leaving the screen stops the player, whose loop then turns the torch off and releases the
     * camera, and ends the activity so it is not resumed without a player.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        finish();
    }

    /**
     * Puts the screen in its idle state: off background, colorSOS3 text and the upper-cased
     * message.
     */
    private void resetDisplay() {
        if (!AppFlags.sosScreenShown) {
            return;
        }

        sosText.setTextColor(getResources().getColor(R.color.colorSOS3));
        bgLayout.setBackgroundColor(getResources().getColor(R.color.colorSOSOff));
        sosText.setText(sosMessage.toUpperCase());
    }

    /**
     * Loads the settings from the "data.sos" preferences and wires the mode and edit buttons. With
     * nothing stored, the dit is ditsToMillis(2) = 150 ms, the mode is 0 and the message is "SOS".
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupControls() {
        SharedPreferences sharedPreferences = getSharedPreferences("data.sos", MODE_PRIVATE);
        ditDuration = ditsToMillis(sharedPreferences.getInt("dits", 2));

        styleMode = sharedPreferences.getInt("styleSOS", 0);
        updateStyleImage();
        sosMessage = sharedPreferences.getString("text_sos", "SOS");
        sosText.setText(sosMessage);

        boolean screenMode = Prefs.getBoolean("screenMode", false);

        // In screen mode the mode button is hidden and the mode is forced to screen only for this
        // session; the forced value is not written back to the preferences.
        if (screenMode) {
            settingImage.setVisibility(View.GONE);
            styleMode = 2;
        }

        // Returns true for every event so this view consumes the whole gesture; the mode changes
        // only on ACTION_UP.
        settingImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        getSettingImage(MainSOSActivity.this)
                                .startAnimation(AnimationUtils.loadAnimation(MainSOSActivity.this,
                                        R.anim.apha_icon_man_hinh));
                        break;
                    case MotionEvent.ACTION_UP:
                        SharedPreferences.Editor editor = getSharedPreferences("data.sos",
                                MODE_PRIVATE).edit();

                        // Cycle flash+screen -> flash -> screen
                        switch (MainSOSActivity.getStyleMode()) {
                            case 0:
                                MainSOSActivity.setStyleMode(1);
                                refreshStyleImage(MainSOSActivity.this);
                                // Entering torch-only mode repaints the idle colours here, because
                                // updateColor stops touching the screen in mode 1 and the last
                                // flash colour would otherwise stay.
                                getBgLayout(MainSOSActivity.this)
                                        .setBackgroundColor(getResources()
                                                .getColor(R.color.colorSOSOff));
                                getSosText(MainSOSActivity.this)
                                        .setTextColor(getResources()
                                                .getColor(R.color.colorSOS3));
                                break;
                            case 1:
                                MainSOSActivity.setStyleMode(2);
                                refreshStyleImage(MainSOSActivity.this);
                                break;
                            case 2:
                                MainSOSActivity.setStyleMode(0);
                                refreshStyleImage(MainSOSActivity.this);
                                break;
                        }

                        // Saved after every change so setupControls restores the last mode.
                        editor.putInt("styleSOS", MainSOSActivity.getStyleMode());
                        editor.apply();
                }
                return true;
            }
        });

        changeImage.startAnimation(AnimationUtils.loadAnimation(MainSOSActivity.this,
                R.anim.apha_icon_man_hinh));
        changeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click marks editing and stops the player; onSettingsDismissed clears
                // the flag and starts a new player.
                if (!isEditingText(MainSOSActivity.this)) {
                    setEditingText(MainSOSActivity.this, true);
                    setStopped(MainSOSActivity.this, true);
                }

                openSettings(MainSOSActivity.this);
            }
        });
    }

    /**
     * Shows the icon for the current mode; a value outside 0 to 2 leaves the icon as it was.
     */
    public final void updateStyleImage() {
        switch (styleMode) {
            case 0:
                settingImage.setImageResource(R.drawable.ic_sos_flash_screen);
                break;
            case 1:
                settingImage.setImageResource(R.drawable.ic_sos_flash);
                break;
            case 2:
                settingImage.setImageResource(R.drawable.ic_sos_screen);
                break;
        }
    }

    /**
     * Builds the bottom sheet for dit length and message. The seek bar holds the stored dits
     * index, and the label shows it in milliseconds; the dismiss listener applies the result to
     * playback.
     */
    public final void showSettingsDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainSOSActivity.this, R.style.MyDialogTheme);
        bottomSheetDialog.setContentView(R.layout.layout_dialog_sos);

        SeekBar ditsSeekBar = bottomSheetDialog.findViewById(R.id.seekBarDitsSOS);
        EditText editTextCustom = bottomSheetDialog.findViewById(R.id.edittext_SOS);
        TextView ditsLabel = bottomSheetDialog.findViewById(R.id.textdits);

        bottomSheetDialog.setOnDismissListener(dialog -> onSettingsDismissed(dialog));
        bottomSheetDialog.setOnShowListener(dialog -> onSettingsShown(dialog));

        SharedPreferences prefs = getSharedPreferences("data.sos", MODE_PRIVATE);
        int savedDits = prefs.getInt("dits", 2);
        ditDuration = ditsToMillis(savedDits);

        ditsLabel.setText("Dits " + ditDuration + " milliseconds");
        ditsSeekBar.setProgress(savedDits);
        // The message is filled in before the watcher is added, so this initial text is not echoed
        // back.
        editTextCustom.setText(sosMessage);

        ditsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The new length takes effect in ditDuration at once but is saved only when the
                // thumb is released.
                setDitDuration(convertDits(MainSOSActivity.this, progress));

                ditsLabel.setText("Dits " + getDitDuration() + " milliseconds");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences.Editor editor = getSharedPreferences("data.sos",
                        MODE_PRIVATE).edit();
                // Stores the index, not milliseconds; ditsToMillis converts it on each load.
                editor.putInt("dits", seekBar.getProgress());
                editor.apply();
            }
        });

        editTextCustom.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only edits made while the sheet is marked open are copied.
                if (isEditingText(MainSOSActivity.this)) {
                    String message = String.valueOf(s);
                    // The message is read back from the upper-cased view, so encodeMorse gets
                    // upper-case letters; lower-case ones would be skipped there.
                    getSosText(MainSOSActivity.this).setText(message.toUpperCase());

                    setSosMessage(MainSOSActivity.this,
                            getSosText(MainSOSActivity.this).getText().toString());
                }
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Applies the sheet: reads the message, replaces an empty or all-space one with "SOS", saves
     * it, re-encodes it and restarts playback.
     */
    private void onSettingsDismissed(DialogInterface dialog) {
        editingText = false;
        // The watcher has kept the main text view in step with the edit box; with no edits it
        // still holds the previous message.
        sosMessage = sosText.getText().toString();

        // An empty or blank message falls back to "SOS"
        if (sosMessage.equals("")) {
            sosMessage = "SOS";
        } else {
            // Trace for two spaces: i goes 0, 1, 2, reaching the length, so the message becomes
            // "SOS"; the next pass reads 'S' at index 2 and breaks. Any non-space character breaks
            // out first and keeps the message.
            for (int i = 0; i < sosMessage.length(); ) {
                if (sosMessage.charAt(i) != ' ') {
                    break;
                }

                i++;

                if (i == sosMessage.length()) {
                    sosMessage = "SOS";
                }
            }
        }

        SharedPreferences prefs = getSharedPreferences("data.sos", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("text_sos", sosMessage);
        editor.apply();

        // Must run before startMorse, which copies morseCode into the highlighted spannable.
        encodeMorse(sosMessage);

        sosText.setText(sosMessage);
        // morseText shows the new code unhighlighted until the new player posts its first state.
        morseText.setText(morseCode);
        morseText.invalidate();

        ConstraintLayout layoutMorse = findViewById(R.id.contentMorseCode);
        layoutMorse.invalidate();

        // The old player already saw stopped when the sheet opened; startMorse still joins it
        // before starting the new one.
        startMorse();
    }

    /**
     * Expands the sheet fully as soon as it appears.
     */
    private void onSettingsShown(DialogInterface dialog) {
        BottomSheetDialog d = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);

        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        // Half a second later the main thread repaints the idle colours, so a flash colour left by
        // the stopped player does not stay behind the sheet.
        new Handler().postDelayed(() -> resetDisplay(), 500);
    }

    /**
     * Replaces the player: signals the old thread, waits for it, then starts a fresh one.
     */
    public final void startMorse() {
        // the previous player ends before the next one starts
        if (player != null) {
            stopped = true;
            try {
                // join blocks the calling thread until the old player leaves its loop, which
                // follows its current one-dit sleep and the torch cleanup; two live players would
                // drive the torch and the shared flags at once.
                player.join();
            } catch (InterruptedException ie) {
            }
        }
        // Cleared only after the old thread has ended; while set, the new loop would end at once.
        stopped = false;
        player = new Thread(() -> playMorse());
        player.start();
    }

    /**
     * Rebuilds morseCode by finding each character of msg in a 37-character alphabet whose index
     * selects the morseTable entry; characters not in it, such as lower-case letters or
     * punctuation, are skipped. Example: "SOS" gives "...   ---   ...   " plus four spaces, 22
     * characters.
     */
    public final void encodeMorse(String msg) {
        if (morseCode != null) {
            morseCode = null;
        }

        morseCode = new StringBuilder();

        // Order must match morseTable: A to Z, then 1 to 9, then 0, then space.
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890 ".toCharArray();

        for (char c : msg.toCharArray()) {
            for (int i = 0; i < chars.length; i++) {
                if (c == chars[i]) {
                    morseCode.append(morseTable[i]);
                    morseCode.append("   ");
                    break;
                }
            }
        }

        // The four trailing spaces give a pause before the message repeats and keep morseCode
        // non-empty, which playMorse's charAt needs, when nothing in msg matched.
        morseCode.append("    ");
    }

    /**
     * Player loop on the background thread: reads morseCode one character at a time, wrapping to
     * the start, until stopped, then turns the torch off and releases the camera held by
     * TorchHelper.
     */
    private void playMorse() {
        spannable = new SpannableString(morseCode);

        int start = 0;

        while (!stopped) {
            // start is advanced before the check, so it counts the characters played in this pass.
            // For "E", morseCode is "." plus seven spaces, 8 characters; reading index 7 makes
            // start 8, which wraps to 0.
            char ch = morseCode.charAt(start++);

            if (start >= morseCode.length()) {
                start = 0;
            }

            // Highlight the part of the Morse text played so far
            synchronized (spannable) {
                // Highlights characters 0 up to start; at the wrap start is 0, so the span
                // collapses and the next pass begins unhighlighted.
                spannable.setSpan(highlightSpan, 0, start, 0);
            }

            // A dot is 1 dit lit and 1 dark, a dash 3 lit and 1 dark, a space 1 dark. The three
            // spaces after a letter thus give a 4-dit gap, and a space character gives 11 dits
            // between words.
            switch (ch) {
                case '.':
                    signalDot();
                    break;
                case '-':
                    signalDash();
                    break;
                case ' ':
                    signalSpace();
                    break;
            }

            if (stopped) {
                break;
            }

            // In screen-only mode the signal methods leave the torch alone, so a torch left on by
            // a switch from another mode is turned off here.
            if (styleMode == 2) {
                if (usingCamera) {
                    try {
                        TorchHelper.turnOff(MainSOSActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A stop during a lit phase leaves flashOn set; the torch is turned off here.
        if (flashOn) {
            try {
                TorchHelper.turnOff(MainSOSActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TorchHelper.camera != null) {
            TorchHelper.camera.release();
            TorchHelper.camera = null;
        }
    }

    /**
     * One dot: lit for one dit, then dark for one dit, 300 ms in all at 150 ms per dit. The torch
     * is used only outside mode 2; the state is posted in every mode and updateColor decides
     * whether the screen changes.
     */
    public final void signalDot() {
        try {
            if (!flashOn) {
                if (styleMode != 2) {
                    TorchHelper.turnOn(MainSOSActivity.this);
                    usingCamera = true;
                }

                flashOn = true;
                postFlashState(true);
            }
        } catch (Exception e) {
        }

        // An exception from the torch skips the rest of the block above; this sleep still runs and
        // keeps the timing.
        try {
            // Interruptions are ignored; the player is stopped through stopped, not by
            // interrupting it.
            Thread.sleep(ditDuration);
        } catch (InterruptedException ie) {
        }

        // A stop during the lit phase returns before the off step; playMorse's cleanup turns the
        // torch off.
        if (stopped) {
            return;
        }

        try {
            if (flashOn) {
                if (styleMode != 2) {
                    TorchHelper.turnOff(MainSOSActivity.this);
                    usingCamera = false;
                }

                flashOn = false;
                postFlashState(false);
            }
        } catch (Exception e) {
        }

        try {
            Thread.sleep(ditDuration);
        } catch (InterruptedException ie) {
        }
    }

    /**
     * One dash: three one-dit sleeps lit, then one dit dark, 450 ms on and 150 ms off at 150 ms
     * per dit. Only the first pass switches on, since flashOn is true afterwards; checking stopped
     * each pass ends a dash within one dit.
     */
    public final void signalDash() {
        for (int i = 0; i < 3; i++) {
            if (stopped) {
                return;
            }

            try {
                if (!flashOn) {
                    if (styleMode != 2) {
                        TorchHelper.turnOn(MainSOSActivity.this);
                        usingCamera = true;
                    }

                    flashOn = true;
                    postFlashState(true);
                }
            } catch (Exception e) {
            }

            try {
                Thread.sleep(ditDuration);
            } catch (InterruptedException ie) {
            }
        }

        if (stopped) {
            return;
        }

        try {
            if (flashOn) {
                if (styleMode != 2) {
                    TorchHelper.turnOff(MainSOSActivity.this);
                    usingCamera = false;
                }

                flashOn = false;
                postFlashState(false);
            }
        } catch (Exception e) {
        }

        try {
            Thread.sleep(ditDuration);
        } catch (InterruptedException ie) {
        }
    }

    /**
     * One dit of darkness; switches off only if a lit phase was left on, and returns at once if
     * stopped.
     */
    public final void signalSpace() {
        if (stopped) {
            return;
        }

        try {
            if (flashOn) {
                if (styleMode != 2) {
                    TorchHelper.turnOff(MainSOSActivity.this);
                    usingCamera = false;
                }

                flashOn = false;
                postFlashState(false);
            }
        } catch (Exception e) {
        }

        try {
            Thread.sleep(ditDuration);
        } catch (InterruptedException ie) {
        }
    }

    /**
     * Maps a seek-bar index 0 to 9 to 50 times (index + 1) ms, so 2 gives 150; any other value,
     * negative or above 9, falls to default and gives 200, the same as 3.
     */
    public final int ditsToMillis(int dits) {
        switch (dits) {
            case 0:
                return 50;
            case 1:
                return 100;
            case 2:
                return 150;
            case 3:
            default:
                return 200;
            case 4:
                return 250;
            case 5:
                return 300;
            case 6:
                return 350;
            case 7:
                return 400;
            case 8:
                return 450;
            case 9:
                return 500;
        }
    }

    /**
     * Called from the player thread; views may only be changed on the UI thread, so the repaint is
     * queued there.
     */
    public final void postFlashState(boolean on) {
        runOnUiThread(() -> updateDisplay(on));
    }

    /**
     * Sets the highlighted text under the spannable's lock, so the player cannot move the span
     * during setText, then repaints the colours.
     */
    private void updateDisplay(boolean on) {
        synchronized (spannable) {
            morseText.setText(spannable);
        }
        updateColor(on);
    }

    /**
     * Torch-only mode leaves the screen untouched. A lit phase paints the background from the
     * palette at colorIndex and advances it; a dark phase paints the background off and the text
     * from the palette one step past colorIndex. Example: on at index 0 paints colorSOS3 and moves
     * to 1, the next off colours the text colorSOS2, and the next on paints colorSOS1.
     */
    public void updateColor(boolean on) {
        if (styleMode == 1) {
            return;
        }

        if (on) {
            switch (colorIndex) {
                case 0:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOS3));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOSOff));
                    break;
                case 1:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOS1));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOSOff));
                    break;
                case 2:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOS2));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOSOff));
                    break;
                case 3:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOS4));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOSOff));
                    break;
                case 4:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOS5));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOSOff));
                    break;
                case 5:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOS6));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOSOff));
                    break;
                case 6:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOS7));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOSOff));
                    break;
                case 7:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOS8));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOSOff));
                    break;
                case 8:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOS9));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOSOff));
                    break;
            }

            // Advanced only on lit phases, wrapping 8 to 0, so each dot or dash gets the next
            // colour.
            colorIndex++;

            if (colorIndex > 8) {
                colorIndex = 0;
            }

        } else {
            switch (colorIndex) {
                case 0:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOSOff));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOS1));
                    break;
                case 1:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOSOff));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOS2));
                    break;
                case 2:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOSOff));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOS4));
                    break;
                case 3:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOSOff));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOS5));
                    break;
                case 4:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOSOff));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOS6));
                    break;
                case 5:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOSOff));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOS7));
                    break;
                case 6:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOSOff));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOS8));
                    break;
                case 7:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOSOff));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOS9));
                    break;
                case 8:
                    bgLayout.setBackgroundColor(this.getResources().getColor(R.color.colorSOSOff));
                    sosText.setTextColor(this.getResources().getColor(R.color.colorSOS3));
                    break;
            }
        }
    }

    /**
     * Morse patterns indexed like the alphabet string in encodeMorse: 26 letters, digits 1 to 9
     * and 0, then a word space of four spaces, 37 entries.
     */
    public String[] morseTable = {
            ".-", // A
            "-...", // B
            "-.-.", // C
            "-..", // D
            ".", // E
            "..-.", // F
            "--.", // G
            "....", // H
            "..", // I
            ".---", // J
            "-.-", // K
            ".-..", // L
            "--", // M
            "-.", // N
            "---", // O
            ".--.", // P
            "--.-", // Q
            ".-.", // R
            "...", // S
            "-", // T
            "..-", // U
            "...-", // V
            ".--", // W
            "-..-", // X
            "-.--", // Y
            "--..", // Z

            ".----", // 1
            "..---", // 2
            "...--", // 3
            "....-", // 4
            ".....", // 5
            "-....", // 6
            "--...", // 7
            "---..", // 8
            "----.", // 9
            "-----", // 0

            "    " // Space
    };
}
