/*
 * Static wrapper over one SharedPreferences file. init must run before any getter or setter, which
 * otherwise hit a null field. Writes use apply, so they show in memory at once and reach disk
 * later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, kept in SharedPreferences "data.name" (where the pro flag "ok_pc" is kept too). */
public class Prefs {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Private mode keeps the file to this app.
        preferences = context.getSharedPreferences("data.name", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
