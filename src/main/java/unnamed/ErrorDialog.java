package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.flashlightsuper.tung.flashlight.R;

public class ErrorDialog {

    /** Says that the flash could not be used. */
    public static void show(Activity activity) {
        // The dialog has only an OK button that closes it, and the activity is left as it is.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.no_flash_data)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
