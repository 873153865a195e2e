/*
 * The app's side of the Bazaar in-app billing: it connects to the store app through client and
 * refuses to launch a purchase before setup has answered 0 or after it was disposed.
 */
package app.billing;

import android.content.Context;

import bazaar.StoreConnection;

public class BillingClient {
    public interface PurchaseListener {
        void onPurchaseFinished(PurchaseResult purchaseResult, PurchaseInfo purchaseInfo);
    }

    public interface SetupListener {
        void onSetupFinished(PurchaseResult purchaseResult);
    }

    public final StoreConnection client;
    public final String skuDetails = "inapp";
    public int requestCode;
    private boolean setupDone;
    private boolean disposed;

    public BillingClient(Context context) {
        client = new StoreConnection(context);
    }

    public void startSetup(SetupListener listener) {
        client.connect(responseCode -> {
            setupDone = responseCode == 0;
            listener.onSetupFinished(new PurchaseResult(responseCode));
        });
    }

    public void checkReady(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up, cannot " + operation);
        }
    }

    /** Throws once the client was disposed. */
    public void hide() {
        if (disposed) {
            throw new IllegalStateException("Billing client was disposed");
        }
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
        client.disconnect();
    }
}
