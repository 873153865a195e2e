package app.listeners;

import android.view.View;

import app.auth.otp.LoginCodeFragment;

/** Click handler of the code screen's submit text (mode 3): submits the code typed so far. */
public final class SubmitClickListener implements View.OnClickListener {
    public final LoginCodeFragment fragment;
    public final int mode;

    public SubmitClickListener(LoginCodeFragment fragment, int i) {
        this.fragment = fragment;
        this.mode = i;
    }

    @Override
    public void onClick(View view) {
        fragment.submitOtp(fragment.getBinding().otpView.getText().toString());
    }
}
