/*
 * Stand-in for the connection to the Bazaar store app's billing service, which can't be had here.
 * Setup always connects (0); every purchase flow ends unpaid: code 1 (cancelled), no purchase.
 */
package bazaar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.billing.BillingClient;
import app.billing.PurchaseResult;

public class StoreConnection {
    public interface ConnectionListener {
        void onConnected(int responseCode);
    }

    public StoreConnection(Context context) {
    }

    public void connect(ConnectionListener listener) {
        listener.onConnected(0);
    }

    public void launchPurchaseFlow(String itemType, Activity activity, String sku, int requestCode,
                                   BillingClient.PurchaseListener listener, String payload) {
        Log.d("Bazaar", "purchase flow: " + itemType + " " + sku);
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchaseFinished(new PurchaseResult(1), null));
    }

    public void disconnect() {
    }
}
