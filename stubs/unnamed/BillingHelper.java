// Stand-in for the billing library (billing is a service, not rebuilt here): the store answers, but nothing is ever bought.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingHelper {

    public interface Handler {

        void onPaymentSuccess();

        void onPaymentError(int errorCode, Throwable error);

        void onPurchaseConfirmed(String productId, PurchaseInfo purchaseInfo);

        /** The store is ready: the handler may buy. */
        void onBuyRequested();
    }

    /** The code for a store that sells nothing. */
    private static final int BILLING_UNAVAILABLE = 3;

    private final Handler handler;

    private BillingHelper(Handler handler) {
        this.handler = handler;
    }

    public static boolean isServiceAvailable(Context context) {
        return true;
    }

    public static BillingHelper create(Activity activity, String licenseKey, Handler handler) {
        return new BillingHelper(handler);
    }

    public void initialize() {
        handler.onBuyRequested();
    }

    public void purchase(Activity activity, String productId) {
        handler.onPaymentError(BILLING_UNAVAILABLE, new IllegalStateException("Nothing can be bought here: " + productId));
    }

    public boolean isPurchased(String productId) {
        return false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
    }
}
