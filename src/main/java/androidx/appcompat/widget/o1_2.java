package androidx.appcompat.widget;

import com.dorteren.smartinsta.Activity.StoreActivity;

/** Deferred step of the store screen's paging: loads the next page. */
public final class o1_2 implements Runnable {
    public final StoreActivity activity;
    public final int mode;

    public o1_2(StoreActivity activity, int i) {
        this.activity = activity;
        this.mode = i;
    }

    @Override
    public void run() {
        activity.loadNextPage();
    }
}
