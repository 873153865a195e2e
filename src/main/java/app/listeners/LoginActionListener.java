/*
 * Click handler whose mode picks the action: 5 asks the backend for a new login code and restarts
 * the resend countdown of the LoginCodeFragment; any other mode opens the support link.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.auth.otp.LoginCodeFragment;
import com.google.gson.JsonObject;
import com.social.follower.app.android.R;
import common.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LoginActionListener implements View.OnClickListener {
    public final Fragment fragment;
    /**
     * Only 5 has an action of its own; every other value opens support.
     */
    public final int mode;

    public LoginActionListener(Fragment fragment, int i) {
        this.fragment = fragment;
        this.mode = i;
    }

    @Override
    public void onClick(View view) {
        // Every mode except 5 ends here, so a mode-5 listener has to be attached to a
        // LoginCodeFragment.
        if (mode != 5) {
            openSupport(fragment);
            return;
        }
        // Throws ClassCastException when mode is 5 and the fragment is of another type.
        LoginCodeFragment codeFragment = (LoginCodeFragment) fragment;
        JsonObject body = new JsonObject();
        body.addProperty("mobile", codeFragment.getPhoneNumber());
        // Shown before enqueue. The success path dismisses it and both error paths hand off to
        // showRetryError.
        codeFragment.getLoadingDialog().show();
        ApiClient.api().post("/api/send-otp", body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The reply can come after the user has left the screen. A detached fragment's
                // context and views are unusable, so the reply is dropped.
                if (!codeFragment.isAdded()) return;
                // Only the HTTP status is checked and the body is never read, so any 2xx reply
                // counts as sent.
                if (!response.isSuccessful()) {
                    codeFragment.showRetryError();
                    return;
                }
                codeFragment.getLoadingDialog().dismiss();
                // Reached only after the backend accepted the resend, so the countdown restarts
                // only when a new code is on its way.
                codeFragment.startResendTimer();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!codeFragment.isAdded()) return;
                codeFragment.showRetryError();
            }
        });
    }

    /**
     * Static so that SupportClickListener can reuse it. startActivity throws
     * ActivityNotFoundException if no app can open the link.
     */
    public static void openSupport(Fragment fragment) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.support_url))));
    }
}
