/*
 * Click handler whose mode, fixed at construction, picks which link the splash screen opens. Mode
 * 0 views the activity's url, and any other value opens the app's store page for its packageName.
 * Both start the activity as a new task.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorteren.smartinsta.Activity.SplashActivity;

public final class SplashLinkListener implements View.OnClickListener {
    public final int mode;
    public final SplashActivity activity;

    public SplashLinkListener(SplashActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        SplashActivity splashActivity = this.activity;
        switch (i) {
            case 0:
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(splashActivity.url));
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                splashActivity.startActivity(intent1);
                return;
            default:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    intent.setData(Uri.parse("market://details?id=" + splashActivity.packageName));
                    splashActivity.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    // جلوگیری از کرش
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + splashActivity.packageName));
                    splashActivity.startActivity(intent);
                }
                return;
        }
    }
}
