/*
 * Click handler for splash-screen buttons whose behaviour is fixed by the mode passed at
 * construction. Mode 0 calls the activity's retry, and any other value opens the app's store
 * details page, built from the activity's packageName, as a new task.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorteren.smartinsta.Activity.SplashActivity;

public final class SplashActionListener implements View.OnClickListener {
    public final int mode;
    public final SplashActivity activity;

    public SplashActionListener(SplashActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        SplashActivity splashActivity = this.activity;
        switch (i) {
            case 0:
                splashActivity.retry();
                return;
            default:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + splashActivity.packageName));
                // Pinning the intent to this package means only that store app may resolve it, not
                // any handler of market links.
                intent.setPackage("com.sec.android.app.samsungapps");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                splashActivity.startActivity(intent);
                return;
        }
    }
}
