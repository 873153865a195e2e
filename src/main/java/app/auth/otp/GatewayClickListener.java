/*
 * Handles a tap on a store item. It picks a payment gateway by checking whether a package is
 * installed, stores the choice on the StoreFragment, and shows it in a toast. For "bazar" or
 * "myket", it passes the item's id, the gateway and bazarCode to MainActivity.startPurchase. Any
 * other gateway shows the activity's loading dialog, fills an h5.e_2 request from the item's
 * amount, stored preferences and a return URI, and submits it through h5.f_2 with a
 * PaymentListener. The fragment's adapter and session, and the activity's session and
 * loadingDialog, must already be set when a tap arrives.
 */
package app.auth.otp;

import android.content.Context;
import android.content.pm.PackageManager;

import app.adapters.StoreAdapter;
import app.dialogs.LoadingDialog;
import app.listeners.PaymentListener;
import app.util.PreferenceStore;
import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.dorteren.smartinsta.MyApplication;
import com.social.follower.app.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class GatewayClickListener implements StoreAdapter.OnItemClickListener {
    public final StoreFragment fragment;

    public GatewayClickListener(StoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int i) {
        // Records whether the package lookup below succeeded.
        boolean z;
        StoreFragment fragment = this.fragment;
        PreferenceStore session = fragment.session;
        Intrinsics.checkNotNull(session);
        session.preferences.getBoolean("is_i_user", false);
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        PackageManager packageManager = requireContext.getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
        // Pay through Bazaar when its store app is installed, otherwise through ZarinPal.
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed. That
            // exception is the only thing that sets z to false.
            packageManager.getPackageInfo("com.farsitel.bazaar", PackageManager.GET_ACTIVITIES);
            z = true;
        } catch (PackageManager.NameNotFoundException unused) {
            z = false;
        }
        if (z) {
            // bazarCode is written only on this branch, so on the other branch it keeps whatever
            // an earlier tap stored.
            fragment.gateway = "bazar";
            StoreAdapter adapter = fragment.adapter;
            Intrinsics.checkNotNull(adapter);
            fragment.bazarCode = String.valueOf(adapter.getItem(i).getBazar_code());
        } else {
            fragment.gateway = "zarinpal";
        }

        MyApplication.ToastHelper.show("gateway: " + fragment.gateway);

        // Only "bazar" can be assigned above, so every tap lands either here or in the request
        // path below.
        if (fragment.gateway.equals("bazar") || fragment.gateway.equals("myket")) {
            MainActivity mainActivity = (MainActivity) fragment.getActivity();
            Intrinsics.checkNotNull(mainActivity);
            StoreAdapter adapter2 = fragment.adapter;
            Intrinsics.checkNotNull(adapter2);
            // The tapped item must have a non-null id, or checkNotNull throws before any purchase
            // starts.
            Integer id = adapter2.getItem(i).getId();
            Intrinsics.checkNotNull(id);
            mainActivity.startPurchase(id, fragment.gateway, fragment.bazarCode, null);
            return;
        }
        StoreAdapter adapter3 = fragment.adapter;
        Intrinsics.checkNotNull(adapter3);
        Integer id2 = adapter3.getItem(i).getId();
        StoreAdapter adapter4 = fragment.adapter;
        Intrinsics.checkNotNull(adapter4);
        String amount_has_to_pay = adapter4.getItem(i).getAmount_has_to_pay();
        Intrinsics.checkNotNull(amount_has_to_pay);
        // The amount must parse as a base-10 int. For example, "50000" gives 50000, while "" or
        // "500.5" throws NumberFormatException before the loading dialog is shown.
        int parseInt = Integer.parseInt(amount_has_to_pay);
        MainActivity mainActivity2 = (MainActivity) fragment.getActivity();
        Intrinsics.checkNotNull(mainActivity2);
        Intrinsics.checkNotNull(id2);
        int intValue = id2;
        LoadingDialog loadingDialog = mainActivity2.loadingDialog;
        Intrinsics.checkNotNull(loadingDialog);
        // The dialog is shown before the request is built, so any failure after this point happens
        // with the dialog already up.
        loadingDialog.show();
        h5.e_2 paymentRequest = new h5.e_2();
        PreferenceStore preferenceStore = mainActivity2.session;
        Intrinsics.checkNotNull(preferenceStore);
        String string = preferenceStore.preferences.getString("zmer", "");
        Intrinsics.checkNotNull(string);
        // The stored "zmer" preference, or an empty string if none is stored, is run through
        // ToastHelper.decode before being placed in the request.
        paymentRequest.a = MyApplication.ToastHelper.decode(string);
        paymentRequest.b = parseInt;
        paymentRequest.d = "افزایش اعتبار Follower Plus";
        paymentRequest.e = "return://" + mainActivity2.getString(R.string.payment_key2);
        PreferenceStore preferenceStore2 = mainActivity2.session;
        Intrinsics.checkNotNull(preferenceStore2);
        if (!kotlin.text.StringsKt.equals(preferenceStore2.preferences.getString("mobile_number", ""), "", false)) {
            PreferenceStore preferenceStore3 = mainActivity2.session;
            Intrinsics.checkNotNull(preferenceStore3);
            paymentRequest.c = preferenceStore3.preferences.getString("mobile_number", "");
        }
        paymentRequest.g = false;
        h5.f_2 payment = h5.f_2.a(mainActivity2.getApplicationContext());
        // The listener is given the activity and the tapped item's id, which ties the payment
        // result back to that item.
        PaymentListener paymentListener = new PaymentListener(mainActivity2, intValue);
        payment.b(paymentRequest, paymentListener);
    }
}
