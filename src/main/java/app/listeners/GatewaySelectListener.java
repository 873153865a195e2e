/*
 * Handles a pay click on the store item at adapter position i. It picks the gateway by checking
 * whether the Bazaar package is installed, logs the choice and shows the loading dialog. For
 * zarinpal it builds a payment request from the item's price and sends it with a
 * PaymentResultCallback that carries the item id. For bazar or myket it passes the item id
 * straight to processPurchase. The gateway and, for Bazaar, the SKU are stored on the activity so
 * that later purchase steps can read them.
 */
package app.listeners;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorteren.smartinsta.Activity.StoreActivity;
import com.dorteren.smartinsta.MyApplication;
import com.social.follower.app.android.R;

import app.adapters.StoreAdapter;
import app.dialogs.LoadingDialog;
import app.util.PreferenceStore;
import h5.e_2;
import h5.f_2;

public final class GatewaySelectListener implements StoreAdapter.OnPayClickListener {
    public final StoreActivity activity;

    public GatewaySelectListener(StoreActivity storeActivity) {
        this.activity = storeActivity;
    }

    @Override
    public final void onGatewaySelected(int i) {
        StoreActivity storeActivity = this.activity;

        int bazaarInstalled = 1;
        PreferenceStore preferenceStore = storeActivity.preferences;
        preferenceStore.preferences.getBoolean("is_i_user", false);
        Context applicationContext = storeActivity.getApplicationContext();
        PackageManager packageManager = applicationContext.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // only way bazaarInstalled drops to 0.
            packageManager.getPackageInfo("com.farsitel.bazaar", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException unused) {
            bazaarInstalled = 0;
        }
        // Pay through Bazaar when it is installed, otherwise through ZarinPal
        if (bazaarInstalled != 0) {
            storeActivity.gateway = "bazar";
            StoreAdapter storeAdapter = storeActivity.adapter;
            // The SKU is the item's Bazaar code as text; StorePurchaseListener reads
            // storeActivity.sku when it launches the purchase flow.
            storeActivity.sku = String.valueOf(storeAdapter.getItem(i).getBazar_code());
        } else {
            storeActivity.gateway = "zarinpal";
        }
        StringBuilder sb = new StringBuilder("gateway: ");
        sb.append(storeActivity.gateway);
        MyApplication.ToastHelper.log(sb.toString());
        LoadingDialog loadingDialog = storeActivity.loadingDialog;
        loadingDialog.show();
        if (!storeActivity.gateway.equals("bazar")) {
            if (!storeActivity.gateway.equals("myket")) {
                StoreAdapter storeAdapter2 = storeActivity.adapter;
                Integer id = storeAdapter2.getItem(i).getId();
                StoreAdapter storeAdapter3 = storeActivity.adapter;
                String amount_has_to_pay = storeAdapter3.getItem(i).getAmount_has_to_pay();
                // The price arrives as a string; a non-numeric value throws NumberFormatException
                // before any request is built.
                int parseInt = Integer.parseInt(amount_has_to_pay);
                int intValue = id.intValue();
                e_2 paymentRequest = new e_2();
                PreferenceStore preferenceStore2 = storeActivity.preferences;
                String string = preferenceStore2.preferences.getString("zmer", "");
                // The merchant value comes from the stored "zmer" preference, empty if never
                // saved, and is passed through decode.
                paymentRequest.a = MyApplication.ToastHelper.decode(string);
                paymentRequest.b = parseInt;
                paymentRequest.d = "\u0627\u0641\u0632\u0627\u06cc\u0634 \u0627\u0639\u062a\u0628\u0627\u0631 Follower Plus";
                paymentRequest.e = "return://" + storeActivity.getString(R.string.payment_key);
                PreferenceStore preferenceStore3 = storeActivity.preferences;
                if (!kotlin.text.StringsKt.equals(preferenceStore3.preferences.getString("mobile_number", ""), "", false)) {
                    PreferenceStore preferenceStore4 = storeActivity.preferences;
                    paymentRequest.c = preferenceStore4.preferences.getString("mobile_number", "");
                }
                paymentRequest.g = false;

                f_2 paymentClient = f_2.a(storeActivity.getApplicationContext());
                paymentClient.b(paymentRequest, new PaymentResultCallback(storeActivity, intValue));
                return;
            }
        }
        StoreAdapter storeAdapter4 = storeActivity.adapter;
        Integer id2 = storeAdapter4.getItem(i).getId();
        // Reached for the bazar and myket gateways, which pass a null intent to processPurchase,
        // unlike the ZarinPal path.
        storeActivity.processPurchase(id2, storeActivity.gateway, null);
    }
}
