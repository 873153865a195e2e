package androidx.fragment.app;

import app.billing.BillingClient;
import app.billing.PurchaseInfo;
import app.billing.PurchaseResult;

/** The purchase-finished callback that the store connection calls; it hands the result on. */
public final class x0_2 implements BillingClient.PurchaseListener {
    public final BillingClient.PurchaseListener listener;

    public x0_2(BillingClient.PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPurchaseFinished(PurchaseResult purchaseResult, PurchaseInfo purchaseInfo) {
        listener.onPurchaseFinished(purchaseResult, purchaseInfo);
    }
}
