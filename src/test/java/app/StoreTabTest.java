/*
 * Runs the store flows inside MainActivity's store tab, where a StoreFragment in the container
 * holds the adapter, page counter and flags. openStoreTab logs in, builds the activity and taps
 * the tab. The fragment exists only after that transaction runs, so the waits check for it before
 * reading its adapter. Paging, failed and empty pages, retry and both gateways are checked as in
 * StoreActivityTest. Here the gateway is also named in a toast, the ZarinPal callback carries
 * payment_key2, and paid answers go to PaymentListener and to the activity's own
 * onPurchaseFinished.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.PurchaseInfo;
import app.billing.PurchaseResult;
import app.listeners.PaymentListener;
import app.util.PreferenceStore;
import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Fragment.StoreFragment;
import com.social.follower.app.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

public class StoreTabTest extends AppTest {
    /**
     * Set by openStoreTab and used by every case after it.
     */
    private MainActivity activity;
    /**
     * Reads the credited balance back from preferences.
     */
    private PreferenceStore store;

    private void openStoreTab() {
        store = login("09121112222");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_store).performClick();
    }

    private StoreFragment fragment() {
        // Null until the tab's fragment transaction has run.
        return (StoreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_list);
    }

    private void tapFirstPackage() throws Exception {
        await(() -> fragment() != null && fragment().adapter != null && fragment().adapter.getItemCount() == 11);
        // A 2000-pixel layout gives position 0 a view holder to tap.
        layOut(list(), 2000);
        list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pay).performClick();
    }

    @Test
    public void storeTabPagesUntilTheLastPage() throws Exception {
        openStoreTab();
        await(() -> fragment() != null && fragment().adapter != null && fragment().adapter.getItemCount() == 11);
        assertNull(fragment().adapter.getItem(10).getId());
        scrollToEnd(list());
        await(() -> fragment().adapter.getItemCount() == 21);
        // Page two also ends with an item that has no id.
        assertNull(fragment().adapter.getItem(20).getId());
        scrollToEnd(list());
        await(() -> fragment().isLastPage);
        assertEquals(25, fragment().adapter.getItemCount());
        assertEquals(Integer.valueOf(25), fragment().adapter.getItem(24).getId());
        scrollToEnd(list());
        // await(() -> true) idles the looper once and returns; currentPage must still be 3, so the
        // extra scroll asked for no fourth page.
        await(() -> true);
        assertEquals(3, fragment().currentPage);
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainAndAnEmptyOneEndsTheList() throws Exception {
        openStoreTab();
        await(() -> fragment() != null && fragment().adapter != null && fragment().adapter.getItemCount() == 11);
        offline();
        scrollToEnd(list());
        await(() -> fragment().currentPage == 2);
        await(() -> !fragment().isLoading);
        online();
        // At the end already, another scroll would not move the list; stepping back first lets
        // scrollToEnd move it again.
        list().scrollBy(0, -100);
        scrollToEnd(list());
        await(() -> fragment().adapter.getItemCount() == 21);
        // Dropping packages 21 to 25 leaves page three empty with last_page 2, and the list must
        // end at 20.
        server.store.subList(20, 25).clear();
        scrollToEnd(list());
        await(() -> fragment().isLastPage);
        assertEquals(20, fragment().adapter.getItemCount());
    }

    @Test
    public void emptyStoreShowsNoItem() throws Exception {
        server.store.clear();
        openStoreTab();
        await(() -> fragment() != null && activity.findViewById(R.id.tv_no_item).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error).getVisibility());
    }

    @Test
    public void failedRequestShowsRetryWhichLoadsAgain() throws Exception {
        // Cut off before opening, so the first load fails and shows the error and retry views.
        offline();
        openStoreTab();
        await(() -> fragment() != null && activity.findViewById(R.id.tv_again).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_error).getVisibility());
        online();
        activity.findViewById(R.id.tv_again).performClick();
        await(() -> fragment().adapter.getItemCount() == 11);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_error).getVisibility());
    }

    @Test
    public void zarinPalPaymentEndsUnpaidAndAPaidOneIsCredited() throws Exception {
        openStoreTab();
        tapFirstPackage();
        // No Bazaar package is installed, so the toast names zarinpal and the loading dialog
        // opens.
        assertEquals("gateway: zarinpal", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.loadingDialog.dialog.isShowing());
        String request = ShadowLog.getLogsForTag("ZarinPal").get(0).msg;
        assertTrue(request, request.contains("amount 10000, callback return://" + activity.getString(R.string.payment_key2)));
        // The payment ends unpaid here: the failure toast shows and the dialog is closed.
        await(() -> activity.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.loadingDialog.dialog.isShowing());

        // A paid answer, as the gateway would give it.
        new PaymentListener(activity, 1).a(100, new Intent(Intent.ACTION_VIEW, Uri.parse("return://main_payment?Authority=A1&Status=OK")));
        // Authority=A1 meets the backend's zarinpal proof, so the package's 10000 reaches the
        // balance.
        await(() -> "10000".equals(store.getBalance()));
        assertFalse(activity.loadingDialog.dialog.isShowing());
    }

    @Test
    public void bazaarPurchaseEndsUnpaidAndAPaidOneIsCredited() throws Exception {
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        openStoreTab();
        shadowOf(activity.getPackageManager()).installPackage(bazaar);
        tapFirstPackage();
        // With Bazaar installed, the toast names the bazar gateway and the fragment keeps package
        // 1's code, credit_1.
        assertEquals("gateway: bazar", ShadowToast.getTextOfLatestToast());
        assertEquals("credit_1", fragment().bazarCode);
        await(() -> activity.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("purchase flow: inapp credit_1", ShadowLog.getLogsForTag("Bazaar").get(0).msg);

        // A paid answer, as the store app would give it.
        activity.onPurchaseFinished(new PurchaseResult(0), new PurchaseInfo("bazaar-token"));
        // Response code 0 with a token passes the backend's token check, so 10000 is credited and
        // the dialog ends closed.
        await(() -> "10000".equals(store.getBalance()));
        assertFalse(activity.loadingDialog.dialog.isShowing());
    }
}
