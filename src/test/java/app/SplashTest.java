/*
 * Checks the splash screen's version check against the backend's /api/version, whose version field
 * each case can set. A current version moves on to MainActivity and finishes the splash. A newer
 * one shows the update view, and each of its buttons starts an intent that is read back from the
 * ShadowActivity. A failed request shows a retry that, once online, moves on as a current version
 * would.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.Activity.SplashActivity;
import com.social.follower.app.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import support.AppTest;

public class SplashTest extends AppTest {
    @Test
    public void currentVersionOpensMainActivity() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerVersionShowsTheUpdateChoices() throws Exception {
        // The backend answers version 1 unless told otherwise; 2 brings up the update choices.
        server.version = 2;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> splash.findViewById(R.id.update_view).getVisibility() == View.VISIBLE);
        ShadowActivity shadow = shadowOf(splash);
        String market = "market://details?id=" + splash.getPackageName();

        splash.findViewById(R.id.btn_download).performClick();
        // The download button opens the update URL exactly as the backend's reply gives it.
        assertEquals(Uri.parse(server.updateUrl), shadow.getNextStartedActivity().getData());

        splash.findViewById(R.id.btn_market).performClick();
        assertEquals(market, shadow.getNextStartedActivity().getDataString());

        splash.findViewById(R.id.btn_samsung).performClick();
        // This choice reuses the market link but limits the intent to the package checked below.
        Intent samsung = shadow.getNextStartedActivity();
        assertEquals(market, samsung.getDataString());
        assertEquals("com.sec.android.app.samsungapps", samsung.getPackage());

        // With no market app on the device, the market choice falls back to the web page.
        String web = "https://play.google.com/store/apps/details?id=" + splash.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web link gets a resolver here, so no activity resolves the market link.
        shadowOf(splash.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, and that is what sends the market choice to the web link.
        shadowOf(splash.getApplication()).checkActivities(true);
        splash.findViewById(R.id.btn_market).performClick();
        assertEquals(web, shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void failedRequestShowsRetryAndRetryGoesOn() throws Exception {
        offline();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> splash.findViewById(R.id.tv_retry).getVisibility() == View.VISIBLE);
        // While the request fails, no activity is started.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        online();
        splash.findViewById(R.id.tv_retry).performClick();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
