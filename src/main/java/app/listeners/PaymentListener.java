/*
 * Receives the ZarinPal payment result for one store item bought from MainActivity's store tab. A
 * result code of 100 hands the item id and the returned intent to startPurchase; any other code
 * hides the loading dialog and shows the pay_fail toast.
 */
package app.listeners;

import android.content.Intent;

import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.MyApplication;
import com.social.follower.app.android.R;

import h5.c_2;

public final class PaymentListener implements c_2 {
    public final MainActivity activity;
    public final int id;

    public PaymentListener(MainActivity activity, int i) {
        this.activity = activity;
        this.id = i;
    }

    @Override
    public void a(int i, Intent intent) {
        if (i == 100) {
            activity.startPurchase(id, "zarinpal", null, intent);
            return;
        }
        activity.loadingDialog.hide();
        MyApplication.ToastHelper.show(activity.getApplicationContext(), activity.getString(R.string.pay_fail));
    }
}
