/*
 * Holds the login-code screen's views in final fields, each passed in and stored as given.
 */
package app.databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorteren.smartinsta.OTPView;

/** The views of fragment_login_code. */
public final class LoginCodeBinding {
    public final RelativeLayout rootView;
    /**
     * SubmitClickListener reads the typed code from this view's text when submit is tapped.
     */
    public final OTPView otpView;
    public final TextView tvResend;
    public final TextView tvResendTime;
    public final TextView tvSubTitle;
    public final TextView tvSubmit;
    public final TextView tvSupport;
    public final TextView tvTitle;

    /**
     * No lookup or null check happens here; each argument goes straight into its field.
     */
    public LoginCodeBinding(RelativeLayout rootView, OTPView otpView, TextView tvResend, TextView tvResendTime,
                            TextView tvSubTitle, TextView tvSubmit, TextView tvSupport, TextView tvTitle) {
        this.rootView = rootView;
        this.otpView = otpView;
        this.tvResend = tvResend;
        this.tvResendTime = tvResendTime;
        this.tvSubTitle = tvSubTitle;
        this.tvSubmit = tvSubmit;
        this.tvSupport = tvSupport;
        this.tvTitle = tvTitle;
    }
}
