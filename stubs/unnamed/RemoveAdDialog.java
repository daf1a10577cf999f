// Stand-in for the remove-ads purchase dialog (billing is a service, not rebuilt here): nothing can be
// bought, so however it closes, its listener hears false.
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class RemoveAdDialog extends DialogFragment {

    public interface OnResultListener {

        void onResult(boolean removed);
    }

    private OnResultListener listener;

    public void setOnResultListener(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("Removing the ads can't be bought here.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onResult(false);
        }
    }
}
