package androidx.activity;

import com.dorteren.smartinsta.Fragment.StoreFragment;

/** Deferred step of the store tab's paging: loads the next page. */
public final class l_2 implements Runnable {
    public final StoreFragment fragment;
    public final int mode;

    public l_2(StoreFragment fragment, int i) {
        this.fragment = fragment;
        this.mode = i;
    }

    @Override
    public void run() {
        fragment.loadNextPage();
    }
}
