package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.example.tung.flashlight.ScreenActivity;
import com.example.tung.flashlight.SettingActivity;

/** Opens the app's screens for the looks. */
public class AppHelper {

    /** SettingActivity, whose result comes back as request 10. */
    public static void openSettings(Activity activity) {
        // A caller's onActivityResult must match request code 10 to see what the settings screen
        // returns.
        activity.startActivityForResult(new Intent(activity, SettingActivity.class), 10);
    }

    public static void openScreenLight(Activity activity) {
        activity.startActivity(new Intent(activity, ScreenActivity.class));
    }

    /** The look chosen (-1: the screen light), told not to switch the light on by itself. */
    public static void openLauncher(Activity activity, int launcher) {
        // -1 opens ScreenActivity; any other value is passed to
        // SettingActivity.getLauncherClassFor.
        Intent intent = new Intent(activity, launcher == -1 ? ScreenActivity.class : SettingActivity.getLauncherClassFor(launcher));
        // Both extras are sent together, and their keys and values must match what the opened
        // screen checks.
        intent.putExtra("key_setting", "no_auto");
        intent.putExtra("data", "off");
        activity.startActivity(intent);
    }

    public static String getPrivacyUrl() {
        return "http://app-maker.example/privacypolicy/flashlight.html";
    }

    /** Called as FlashGrilActivity's light goes off. The caller switches the light off itself and nothing
     *  else in the app needs telling, so there is nothing to do here. */
    public static void onFlashOff(Activity activity) {
    }
}
