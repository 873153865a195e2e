/*
 * Checks the services tab of MainActivity: which service labels the user can afford, opening one
 * label's services, the cached list and its expiry, retry after a failure, and the empty case.
 * openHome logs in, stores a balance preference and builds the activity; list, labels and
 * visibility then read views through the activity field it sets. The labels come from the
 * backend's six seeded services at /api/services/bazar, and each service's cost is min times rate,
 * judged against that balance. The offline and online helpers from AppTest swap the API client, so
 * requests either fail or reach the backend.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Activity.Services2Activity;
import com.social.follower.app.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.AppTest;

public class ServicesTest extends AppTest {
    /**
     * Set by openHome; list, labels and visibility all read through it, so each case must call
     * openHome first.
     */
    private MainActivity activity;

    private MainActivity openHome(String balance) {
        PreferenceStore store = login("09121112222");
        store.preferences.edit().putString("balance", balance).apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_list);
    }

    private List<String> labels() {
        RecyclerView list = list();
        // measure(0, 0) passes UNSPECIFIED specs, and the 1000 by 5000 layout then gives every
        // label row a child view; each child is read as a TextView.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void homeTabListsTheAffordableLabelsAndOpensOne() throws Exception {
        openHome("300");
        await(() -> list().getAdapter() != null);
        // Services cost min x rate: 200 (instagram, left out), 100, 100, 50, 100 (same label) and 100000.
        assertEquals(Arrays.asList("تیک تاک", "تلگرام", "کلاب هاوس"), labels());

        // Child 1 is the second label, so the started intent must name Services2Activity and carry
        // that label as the service extra.
        list().getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Services2Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("تلگرام", intent.getStringExtra("service"));
        Services2Activity services = Robolectric.buildActivity(Services2Activity.class, intent).setup().get();
        assertEquals("تلگرام", ((TextView) services.findViewById(R.id.tvTitle)).getText().toString());
        ListView names = services.findViewById(R.id.list);
        // Both Telegram services share the label, so the list holds their two names in the
        // backend's order.
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("Telegram members", names.getAdapter().getItem(0));
        assertEquals("Telegram views", names.getAdapter().getItem(1));
    }

    @Test
    public void listIsCachedForTenMinutes() throws Exception {
        openHome("300");
        await(() -> list().getAdapter() != null);

        // With the network cut, a second tap on the tab can show the three labels only from the
        // cache.
        offline();
        activity.findViewById(R.id.tab_services).performClick();
        await(() -> list() != null && list().getAdapter() != null);
        assertEquals(3, labels().size());

        PreferenceStore store = new PreferenceStore(activity);
        // 11 * 60 * 1000 = 660000 ms ago, past the ten minutes, so the tap must fetch again; while
        // offline, that shows the error and sets no adapter.
        store.setLastUpdate(System.currentTimeMillis() - 11 * 60 * 1000);
        activity.findViewById(R.id.tab_services).performClick();
        await(() -> list() != null && visibility(R.id.tv_error) == View.VISIBLE);
        assertEquals(null, list().getAdapter());
    }

    @Test
    public void failedRequestShowsRetryWhichLoadsAgain() throws Exception {
        offline();
        openHome("300");
        await(() -> visibility(R.id.tv_error) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.tv_again));

        online();
        activity.findViewById(R.id.tv_again).performClick();
        await(() -> list().getAdapter() != null);
        assertEquals(View.GONE, visibility(R.id.tv_error));
        assertEquals(View.GONE, visibility(R.id.tv_again));
    }

    @Test
    public void aListThatArrivesAfterLeavingTheTabIsOnlyCached() throws Exception {
        openHome("300");
        await(() -> list().getAdapter() != null);
        PreferenceStore store = new PreferenceStore(activity);
        // A last update of 0 makes the tab fetch again; executePendingTransactions runs each tab
        // switch at once, so the store tab replaces the services tab before the reply arrives.
        store.setLastUpdate(0);
        activity.findViewById(R.id.tab_services).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.findViewById(R.id.tab_store).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The late reply still lands in the preferences: the update time moves off 0 and the items
        // are stored.
        await(() -> store.getLastUpdate() > 0);
        assertEquals(5, store.getItems().size());
    }

    @Test
    public void nothingAffordableShowsNoItem() throws Exception {
        // A balance of 0 is below every service's cost, so the no-item view shows and no adapter
        // is set.
        openHome("0");
        await(() -> visibility(R.id.tv_no_item) == View.VISIBLE);
        assertEquals(null, list().getAdapter());
    }
}
