/*
 * The main screen. While no token is stored it shows the login by SMS code; after that, tabs for
 * the services list and the store, and links to the store screen and the referral list. It also
 * runs the store tab's purchases: Bazaar through the billing client, ZarinPal by having the
 * backend verify the returned payment.
 */
package com.dorteren.smartinsta.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.auth.otp.NumberEntryFragment;
import app.billing.BillingClient;
import app.billing.PurchaseInfo;
import app.billing.PurchaseResult;
import app.billing.PurchaseVerifier;
import app.dialogs.LoadingDialog;
import app.util.PreferenceStore;
import com.dorteren.smartinsta.Fragment.ServicesFragment;
import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.dorteren.smartinsta.MyApplication;
import com.social.follower.app.android.R;

public class MainActivity extends FragmentActivity implements BillingClient.SetupListener, BillingClient.PurchaseListener {
    public PreferenceStore session;
    public LoadingDialog loadingDialog;
    public BillingClient billingClient;
    private Integer purchaseId;
    private String purchaseGateway;
    private String bazarCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session = new PreferenceStore(this);
        loadingDialog = new LoadingDialog(this);
        findViewById(R.id.tab_services).setOnClickListener(v -> show(new ServicesFragment()));
        findViewById(R.id.tab_store).setOnClickListener(v -> show(new StoreFragment()));
        findViewById(R.id.tab_store_screen).setOnClickListener(v -> startActivity(new Intent(this, StoreActivity.class)));
        findViewById(R.id.tab_referrals).setOnClickListener(v -> startActivity(new Intent(this, ReferralActivity.class)));
        boolean loggedIn = session.getToken() != null;
        findViewById(R.id.tabs).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (savedInstanceState == null) {
            show(loggedIn ? new ServicesFragment() : new NumberEntryFragment());
        }
    }

    /** Shows the tabs with the services list. */
    public void showHome() {
        findViewById(R.id.tabs).setVisibility(View.VISIBLE);
        show(new ServicesFragment());
    }

    /** Also called from request replies, which may come while the app is in the background. */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /** With a returned ZarinPal intent, verifies that payment; without, buys bazarCode from the store app. */
    public void startPurchase(Integer id, String gateway, String bazarCode, Intent intent) {
        if (intent != null) {
            new PurchaseVerifier(this, session, loadingDialog).sendPayment(id, gateway, intent);
            return;
        }
        purchaseId = id;
        purchaseGateway = gateway;
        this.bazarCode = bazarCode;
        loadingDialog.show();
        billingClient = new BillingClient(this);
        billingClient.startSetup(this);
    }

    @Override
    public void onSetupFinished(PurchaseResult purchaseResult) {
        loadingDialog.hide();
        if (purchaseResult.responseCode == 0) {
            billingClient.checkReady("launchPurchaseFlow");
            billingClient.client.launchPurchaseFlow(billingClient.skuDetails, this, bazarCode,
                    billingClient.requestCode, this, "");
        }
    }

    @Override
    public void onPurchaseFinished(PurchaseResult purchaseResult, PurchaseInfo purchaseInfo) {
        if (purchaseResult.responseCode == 0) {
            new PurchaseVerifier(this, session, loadingDialog).send(purchaseId, purchaseGateway, "token", purchaseInfo.token, bazarCode);
        } else {
            MyApplication.ToastHelper.show(this, getString(R.string.pay_fail));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.dispose();
        }
    }
}
