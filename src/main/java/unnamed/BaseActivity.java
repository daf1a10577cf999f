/*
 * Shared base for the app's screens, handing subclasses the support fragment manager.
 */
package unnamed;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/** Base of the app's screens. */
public class BaseActivity extends AppCompatActivity {

    public FragmentManager getFragmentManagerCompat() {
        return getSupportFragmentManager();
    }
}
