/*
 * The launcher screen. It asks the backend for the current version: the same version (or an older
 * one) opens MainActivity, a newer one shows the update choices, and a failed request shows a
 * retry view.
 */
package com.dorteren.smartinsta.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import app.listeners.SplashActionListener;
import app.listeners.SplashLinkListener;
import com.google.gson.JsonObject;
import com.social.follower.app.android.R;
import common.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends Activity {
    /**
     * url holds the link from the last successful version reply; packageName is the key that
     * currentVersion looks up.
     */
    public String url;
    public String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        packageName = getPackageName();
        // Both link buttons use SplashLinkListener and differ only in the second argument, as do
        // the two SplashActionListener views.
        findViewById(R.id.btn_download).setOnClickListener(new SplashLinkListener(this, 0));
        findViewById(R.id.btn_market).setOnClickListener(new SplashLinkListener(this, 1));
        findViewById(R.id.btn_samsung).setOnClickListener(new SplashActionListener(this, 1));
        findViewById(R.id.tv_retry).setOnClickListener(new SplashActionListener(this, 0));
        // The first version request goes through retry, the same path the retry view uses.
        retry();
    }

    /**
     * Hides the retry view and shows the spinner before the request, so a tap on retry shows the
     * spinner again until a reply arrives.
     */
    public void retry() {
        findViewById(R.id.tv_retry).setVisibility(View.GONE);
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        ApiClient.api().get("/api/version").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A non-2xx reply or an empty body is handled as a failure. onFailure does not
                // read the throwable, so passing null works.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                findViewById(R.id.progress).setVisibility(View.GONE);
                JsonObject data = response.body().getAsJsonObject("data");
                url = data.get("url").getAsString();
                // If the server reports 12 and the installed versionCode is 11, the update view
                // appears. With 11 or lower on the server, MainActivity opens.
                if (data.get("version").getAsInt() > currentVersion()) {
                    findViewById(R.id.update_view).setVisibility(View.VISIBLE);
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    // finish removes the splash from the back stack, so Back from MainActivity
                    // does not return here.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                findViewById(R.id.progress).setVisibility(View.GONE);
                findViewById(R.id.tv_retry).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reads this package's versionCode. If the package is not found it returns 0, so any server
     * version above 0 shows the update view.
     */
    private int currentVersion() {
        try {
            return getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
