package app.listeners;

import android.view.View;

import app.auth.otp.LoginCodeFragment;

/** Click handler of the code screen's support text (mode 3): opens the support link. */
public final class SupportClickListener implements View.OnClickListener {
    public final LoginCodeFragment fragment;
    public final int mode;

    public SupportClickListener(LoginCodeFragment fragment, int i) {
        this.fragment = fragment;
        this.mode = i;
    }

    @Override
    public void onClick(View view) {
        LoginActionListener.openSupport(fragment);
    }
}
