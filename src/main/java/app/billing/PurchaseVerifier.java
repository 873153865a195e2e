/*
 * Sends a finished payment to the backend, which credits the item to the user; the balance in the
 * reply is stored for the services list. Either way the loading dialog closes.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;

import app.dialogs.LoadingDialog;
import app.util.PreferenceStore;
import com.dorteren.smartinsta.MyApplication;
import com.google.gson.JsonObject;
import com.social.follower.app.android.R;
import common.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaseVerifier implements Callback<JsonObject> {
    private final Activity activity;
    private final PreferenceStore preferences;
    private final LoadingDialog loadingDialog;

    public PurchaseVerifier(Activity activity, PreferenceStore preferences, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.preferences = preferences;
        this.loadingDialog = loadingDialog;
    }

    /** key is "token" for a store purchase token, "authority" for a ZarinPal payment. */
    public void send(Integer id, String gateway, String key, String value, String sku) {
        loadingDialog.show();
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        body.addProperty("gateway", gateway);
        body.addProperty(key, value);
        body.addProperty("sku", sku);
        ApiClient.api().post("/api/purchase", preferences.getToken(), body).enqueue(this);
    }

    /** Sends a ZarinPal payment: the authority comes from the returned intent's data. */
    public void sendPayment(Integer id, String gateway, Intent intent) {
        String authority = intent.getData() == null ? null : intent.getData().getQueryParameter("Authority");
        send(id, gateway, "authority", authority, null);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        loadingDialog.dismiss();
        if (response.isSuccessful() && response.body() != null) {
            preferences.setBalance(response.body().getAsJsonObject("data").get("balance").getAsString());
            MyApplication.ToastHelper.show(activity, activity.getString(R.string.pay_success));
        } else {
            MyApplication.ToastHelper.show(activity, activity.getString(R.string.pay_fail));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        loadingDialog.dismiss();
        MyApplication.ToastHelper.show(activity, activity.getString(R.string.pay_fail));
    }
}
