/*
 * Click handler of the set-password screen's submit text (mode 6). Two equal, non-empty passwords
 * are posted with the stored token, and the invite code for a new user; the reply takes
 * MainActivity to its home.
 */
package app.listeners;

import android.view.View;

import app.auth.otp.SetPasswordFragment;
import app.databinding.FragmentSetPasswordBinding;
import com.dorteren.smartinsta.Activity.MainActivity;
import com.dorteren.smartinsta.MyApplication;
import com.google.gson.JsonObject;
import com.social.follower.app.android.R;
import common.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SetPasswordClickListener implements View.OnClickListener {
    public final SetPasswordFragment fragment;
    public final int mode;

    public SetPasswordClickListener(SetPasswordFragment fragment, int i) {
        this.fragment = fragment;
        this.mode = i;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so the fields hold whatever the user typed last.
        FragmentSetPasswordBinding binding = fragment.binding;
        String password = binding.etPassword1.getText().toString();
        // An empty first field and a mismatch both stop here with the same toast. The comparison
        // is exact, so "abc" and "abc " differ, and an empty second field fails against a
        // non-empty first.
        if (password.isEmpty() || !password.equals(binding.etPassword2.getText().toString())) {
            MyApplication.ToastHelper.show(fragment.requireContext(), fragment.getString(R.string.error_password));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("password", password);
        // A fragment with isOld set sends no invite code. Otherwise the invite text goes along,
        // even when it is empty.
        if (!fragment.isOld) {
            body.addProperty("invite_code", binding.etInvite.getText().toString());
        }
        // Shown before enqueue; each callback path dismisses it as long as the fragment is still
        // added.
        fragment.loadingDialog.show();
        // The token comes from the stored session and goes out as the Authorization header. A null
        // token means the header is left out.
        ApiClient.api().post("/api/set-password", fragment.session.getToken(), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A reply after detachment is ignored, since requireActivity and requireContext
                // would throw.
                if (!fragment.isAdded()) return;
                fragment.loadingDialog.dismiss();
                // Success is judged by the status alone; the body is not read.
                if (response.isSuccessful()) {
                    ((MainActivity) fragment.requireActivity()).showHome();
                } else {
                    // Sends a non-2xx reply down the failure path so both show the same toast.
                    // onFailure never reads the throwable, so passing null is harmless.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (!fragment.isAdded()) return;
                fragment.loadingDialog.dismiss();
                MyApplication.ToastHelper.show(fragment.requireContext(), fragment.getString(R.string.error_try_again_message));
            }
        });
    }
}
