/*
 * Receives the ZarinPal payment result for one store item. A result code of 100 passes the item
 * id, the "zarinpal" gateway name and the returned intent to the activity's processPurchase. Any
 * other code hides the loading dialog and shows the pay_fail toast.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.MyApplication;
import com.social.follower.app.android.R;

import app.dialogs.LoadingDialog;
import h5.c_2;

public final class PaymentResultCallback implements c_2 {
    public final StoreActivity activity;
    public final int requestCode;

    public PaymentResultCallback(StoreActivity storeActivity, int i) {
        this.activity = storeActivity;
        // GatewaySelectListener passes the store item id here, not an Android request code; it is
        // forwarded to processPurchase unchanged.
        this.requestCode = i;
    }

    @Override
    public final void a(final int i, final Intent intent) {
        StoreActivity storeActivity = this.activity;
        // 100 means the payment went through
        if (i == 100) {
            storeActivity.processPurchase(this.requestCode, "zarinpal", intent);
        } else {
            LoadingDialog loadingDialog = storeActivity.loadingDialog;
            loadingDialog.hide();
            Context applicationContext = storeActivity.getApplicationContext();
            String string = storeActivity.getString(R.string.pay_fail);
            MyApplication.ToastHelper.show(applicationContext, string);
        }
    }
}
