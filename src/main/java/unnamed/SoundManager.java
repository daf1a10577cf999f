/*
 * Plays short raw sound resources, each through its own MediaPlayer, and skips playback when the
 * stored sound setting is off; that setting defaults to on.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import com.flashlightsuper.tung.flashlight.R;

/** Plays the button sounds while the sound setting is on. */
public class SoundManager {

    private final Context context;

    public SoundManager(Context context) {
        this.context = context;
    }

    public boolean isSoundOn() {
        return Prefs.getBoolean("sound", true);
    }

    public void playClick() {
        play(R.raw.button_click);
    }

    public void play(int rawId) {
        if (isSoundOn()) {
            MediaPlayer player = MediaPlayer.create(context, rawId);
            // Each player releases itself when done, so overlapping clicks need no shared cleanup.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
