/*
 * Routes billing-client callbacks back into the store screen. When setup reports code 0, it hides
 * the loading dialog and starts the purchase flow with the SKU, request code, listener and payload
 * the activity prepared earlier; any other setup result only hides the dialog. When a purchase
 * finishes with code 0, the purchase token goes to sendPurchaseToken, while other codes show the
 * pay_fail toast. Nothing happens if the activity's billing client is null.
 */
package app.listeners;

import android.content.Context;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.MyApplication;
import com.social.follower.app.android.R;

import app.billing.BillingClient;
import app.billing.PurchaseInfo;
import app.billing.PurchaseResult;
import app.dialogs.LoadingDialog;

public final class StorePurchaseListener implements BillingClient.PurchaseListener, BillingClient.SetupListener {
    public final StoreActivity activity;

    public StorePurchaseListener(StoreActivity storeActivity) {
        this.activity = storeActivity;
    }

    @Override
    public final void onPurchaseFinished(PurchaseResult purchaseResult, PurchaseInfo purchaseInfo) {
        StoreActivity storeActivity = this.activity;
        if (storeActivity.billingClient != null) {
            if (purchaseResult.responseCode == 0) {
                String token = purchaseInfo.token;
                storeActivity.sendPurchaseToken(token);
                return;
            }
            Context applicationContext = storeActivity.getApplicationContext();
            String string = storeActivity.getString(R.string.pay_fail);
            MyApplication.ToastHelper.show(applicationContext, string);
        }
    }

    @Override
    public final void onSetupFinished(PurchaseResult purchaseResult) {
        StoreActivity storeActivity = this.activity;
        // Response code 0 is treated as success for both setup and purchase; every other code
        // takes the failure path.
        if (purchaseResult.responseCode == 0) {
            LoadingDialog loadingDialog = storeActivity.loadingDialog;
            loadingDialog.hide();
            BillingClient billingClient = storeActivity.billingClient;

            String str = storeActivity.sku;
            int i2 = storeActivity.requestCode;
            BillingClient.PurchaseListener purchaseListener = storeActivity.purchaseListener;
            String payload = storeActivity.payload;
            billingClient.hide();
            billingClient.checkReady("launchPurchaseFlow");
            // The request code is stored on the client as well as passed to launchPurchaseFlow, so
            // both carry the value the activity chose.
            billingClient.requestCode = i2;
            billingClient.client.launchPurchaseFlow(billingClient.skuDetails, storeActivity, str, i2, purchaseListener, payload);
            return;
        }
        LoadingDialog loadingDialog2 = storeActivity.loadingDialog;
        loadingDialog2.hide();
    }
}
