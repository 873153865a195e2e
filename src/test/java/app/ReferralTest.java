/*
 * Drives the referral list screen against the in-memory backend that AppTest starts for each test,
 * logging in and building ReferralActivity through Robolectric. Each case calls await to run the
 * looper while HTTP replies arrive, then reads the activity's adapter, page counter and flags.
 * Only scrollToEnd asks for pages after the first: it lays the RecyclerView out in a short window
 * and scrolls it to its end. The backend sorts invited users by mobile and serves ten per page,
 * which sets every count checked here.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorteren.smartinsta.Activity.ReferralActivity;
import com.social.follower.app.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

public class ReferralTest extends AppTest {
    @Test
    public void referralsPageUntilTheLastPage() throws Exception {
        // This is the seeded referrer with 23 invited users, so /api/affiliates serves pages of
        // 10, 10 and 3.
        login("09120000000");
        ReferralActivity activity = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        await(() -> activity.adapter.getItemCount() == 11);
        assertNull(activity.adapter.items.get(10).getMobile());
        // A 2000-pixel layout gives the list child views; the first row holds the lowest invited
        // mobile, because the backend sorts by mobile.
        layOut(list, 2000);
        assertEquals("09350000001", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        scrollToEnd(list);
        await(() -> activity.adapter.getItemCount() == 21);
        scrollToEnd(list);
        await(() -> activity.lastPageReached);
        // After page three the count is exactly 23, so the item with no mobile that followed page
        // one is no longer there.
        assertEquals(23, activity.adapter.getItemCount());
        assertEquals("09350000023", activity.adapter.items.get(22).getMobile());
    }

    @Test
    public void aFailedLaterPageIsAskedForAgainAndAnEmptyOneEndsTheList() throws Exception {
        login("09120000000");
        ReferralActivity activity = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        await(() -> activity.adapter.getItemCount() == 11);
        offline();
        scrollToEnd(list);
        // The failed reply may come at the first idle and step the page back, so check it at once.
        assertEquals(2, activity.currentPage);
        await(() -> !activity.loading);
        online();
        // The list is already at its end, so another scroll would not move it; stepping back 100
        // pixels lets the next scrollToEnd move it again.
        list.scrollBy(0, -100);
        scrollToEnd(list);
        await(() -> activity.adapter.getItemCount() == 21);
        // Drops the invited users above the twentieth, so page three comes back with no rows and
        // last_page 2, and the list must end at the 20 rows shown.
        server.users.values().removeIf(user -> user.mobile.compareTo("09350000020") > 0);
        scrollToEnd(list);
        await(() -> activity.lastPageReached);
        assertEquals(20, activity.adapter.getItemCount());
    }

    @Test
    public void userWithoutReferralsSeesAnEmptyList() throws Exception {
        // A number with no invitees: the empty first page must end the list with no error toast.
        login("09129999999");
        ReferralActivity activity = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        await(() -> activity.lastPageReached);
        assertEquals(0, activity.adapter.getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
