/*
 * Stand-in for the LoadingView spinner library, which no registry serves: a platform spinner
 * that f() shows and g() hides.
 */
package com.github.loadingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void f() {
        setVisibility(View.VISIBLE);
    }

    public void g() {
        setVisibility(View.GONE);
    }
}
