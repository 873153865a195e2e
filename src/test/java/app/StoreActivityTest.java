/*
 * Exercises StoreActivity, the standalone store screen. It covers paging the backend's 25 seeded
 * packages ten at a time, pull-to-refresh, a failed and an empty later page, a failed or empty
 * first load, both payment gateways and the billing client's setup guard. open logs in and builds
 * the activity; tapFirstPackage waits for page one, lays the list out and taps pay on package 1,
 * which costs 10000 and has bazar code credit_1. Payments end at the backend's POST /api/purchase,
 * which credits the price only when the gateway's proof is present: an authority for zarinpal, a
 * token otherwise. The gateway chosen depends on whether the Bazaar package is installed.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.billing.BillingClient;
import app.billing.PurchaseInfo;
import app.billing.PurchaseResult;
import app.listeners.PaymentResultCallback;
import app.util.PreferenceStore;
import com.dorteren.smartinsta.Activity.StoreActivity;
import com.social.follower.app.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import support.AppTest;

public class StoreActivityTest extends AppTest {
    /**
     * Set by open() and used by every case after it.
     */
    private StoreActivity activity;
    /**
     * Reads the credited balance back from the app's preferences.
     */
    private PreferenceStore store;

    private void open() {
        store = login("09121112222");
        activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
    }

    private void tapFirstPackage() throws Exception {
        await(() -> activity.adapter.getItemCount() == 11);
        // A 2000-pixel layout gives position 0 a view holder, which
        // findViewHolderForAdapterPosition needs.
        layOut(activity.binding.listView, 2000);
        activity.binding.listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pay).performClick();
    }

    @Test
    public void storeScreenPagesAndRefreshes() throws Exception {
        open();
        await(() -> activity.adapter.getItemCount() == 11);
        assertFalse(activity.binding.refreshLayout.isRefreshing());
        // Page one is ten packages plus an eleventh item with no id; after page three the count is
        // 25, the last id is 25 and that item is gone.
        assertNull(activity.adapter.getItem(10).getId());
        scrollToEnd(activity.binding.listView);
        await(() -> activity.adapter.getItemCount() == 21);
        scrollToEnd(activity.binding.listView);
        await(() -> activity.lastPageReached);
        assertEquals(25, activity.adapter.getItemCount());
        assertEquals(Integer.valueOf(25), activity.adapter.getItem(24).getId());

        // Pull to refresh starts again from the first page and stops the spinner.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // SwipeRefreshLayout has no public way to fire its listener, so its private mListener is
        // read by reflection; turning the spinner on first lets the await see the activity turn it
        // off.
        listener.setAccessible(true);
        activity.binding.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.binding.refreshLayout)).onRefresh();
        await(() -> !activity.binding.refreshLayout.isRefreshing());
        assertEquals(11, activity.adapter.getItemCount());
        assertEquals(1, activity.currentPage);
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainAndAnEmptyOneEndsTheList() throws Exception {
        open();
        await(() -> activity.adapter.getItemCount() == 11);
        offline();
        scrollToEnd(activity.binding.listView);
        await(() -> activity.currentPage == 2);
        await(() -> !activity.loading);
        online();
        // At the end already, a further scroll would not move the list; stepping back 100 pixels
        // lets scrollToEnd move it again.
        activity.binding.listView.scrollBy(0, -100);
        scrollToEnd(activity.binding.listView);
        await(() -> activity.adapter.getItemCount() == 21);
        // Removes packages 21 to 25, so last_page drops to 2 and page three returns no rows; the
        // list must end at the 20 packages shown.
        server.store.subList(20, 25).clear();
        scrollToEnd(activity.binding.listView);
        await(() -> activity.lastPageReached);
        assertEquals(20, activity.adapter.getItemCount());
    }

    @Test
    public void emptyStoreShowsOnlyTheEmptyViewAndAFailureTheError() throws Exception {
        // With no packages the backend still answers page one, with empty data and last_page 1.
        server.store.clear();
        open();
        await(() -> activity.binding.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.binding.listView.getVisibility());
        assertEquals(View.GONE, activity.binding.progressBar.getVisibility());

        offline();
        // A second activity built while offline must report the failure in a toast and must not be
        // left refreshing.
        activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        await(() -> activity.getString(R.string.error_try_again_message).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.binding.refreshLayout.isRefreshing());
    }

    @Test
    public void zarinPalPaymentEndsUnpaidAndAPaidOneIsCredited() throws Exception {
        open();
        tapFirstPackage();
        assertTrue(activity.loadingDialog.dialog.isShowing());
        // No Bazaar package is installed, so zarinpal is chosen; its request is checked through
        // the message logged under the ZarinPal tag.
        assertEquals("zarinpal", activity.gateway);
        String request = ShadowLog.getLogsForTag("ZarinPal").get(0).msg;
        assertTrue(request, request.contains("amount 10000, callback return://" + activity.getString(R.string.payment_key)));
        // The payment ends unpaid here: the failure toast shows and the loading dialog closes.
        await(() -> activity.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.loadingDialog.dialog.isShowing());

        // A paid answer that the backend can't verify is refused; a verified one is credited.
        new PaymentResultCallback(activity, 1).a(100, new Intent(Intent.ACTION_VIEW, Uri.parse("return://store_payment?Status=OK")));
        // Clears the earlier failure toast, so the await below passes only on a new one.
        ShadowToast.reset();
        await(() -> activity.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        // With no Authority in the answer, nothing is credited and the balance stays 0.
        assertEquals("0", store.getBalance());
        new PaymentResultCallback(activity, 1).a(100, new Intent(Intent.ACTION_VIEW, Uri.parse("return://store_payment?Authority=A1&Status=OK")));
        // Authority=A1 meets the backend's zarinpal proof, so the 10000 price of package 1 is
        // credited.
        await(() -> "10000".equals(store.getBalance()));
        assertFalse(activity.loadingDialog.dialog.isShowing());
    }

    @Test
    public void bazaarPurchaseEndsUnpaidAndAPaidOneIsCredited() throws Exception {
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        open();
        shadowOf(activity.getPackageManager()).installPackage(bazaar);
        tapFirstPackage();
        // With the Bazaar package installed, the bazar gateway is chosen, no loading dialog shows,
        // and the purchase flow logs the in-app code credit_1.
        assertEquals("bazar", activity.gateway);
        assertFalse(activity.loadingDialog.dialog.isShowing());
        assertEquals("purchase flow: inapp credit_1", ShadowLog.getLogsForTag("Bazaar").get(0).msg);
        await(() -> activity.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));

        // A paid answer, as the store app would give it.
        activity.purchaseListener.onPurchaseFinished(new PurchaseResult(0), new PurchaseInfo("bazaar-token"));
        // Response code 0 with a token meets the backend's token proof, so 10000 is credited.
        await(() -> "10000".equals(store.getBalance()));
        assertFalse(activity.loadingDialog.dialog.isShowing());
    }

    @Test
    public void billingRefusesPurchasesBeforeSetupAndOnceDisposed() {
        BillingClient client = new BillingClient(RuntimeEnvironment.getApplication());
        // checkReady throws IllegalStateException before startSetup and passes after it; once
        // dispose has run, both hide and checkReady throw.
        assertThrows(IllegalStateException.class, () -> client.checkReady("launchPurchaseFlow"));
        client.startSetup(result -> assertEquals(0, result.responseCode));
        client.checkReady("launchPurchaseFlow");
        client.hide();
        client.dispose();
        assertThrows(IllegalStateException.class, client::hide);
        assertThrows(IllegalStateException.class, () -> client.checkReady("launchPurchaseFlow"));
    }
}
