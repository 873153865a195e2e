/*
 * Holds the set-password screen's views. SetPasswordClickListener reads the two password fields
 * and the invite field from it on each submit.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of fragment_set_password. */
public final class FragmentSetPasswordBinding {
    public final RelativeLayout rootView;
    /**
     * Read only for a new user: its text is sent as invite_code when the fragment's isOld is
     * false.
     */
    public final EditText etInvite;
    /**
     * etPassword1 and etPassword2 must be equal and non-empty before anything is sent.
     */
    public final EditText etPassword1;
    public final EditText etPassword2;
    public final TextView tvSubmit;
    public final TextView tvSupport;
    public final TextView tvTitle;

    public FragmentSetPasswordBinding(RelativeLayout rootView, EditText etInvite, EditText etPassword1,
                                      EditText etPassword2, TextView tvSubmit, TextView tvSupport, TextView tvTitle) {
        this.rootView = rootView;
        this.etInvite = etInvite;
        this.etPassword1 = etPassword1;
        this.etPassword2 = etPassword2;
        this.tvSubmit = tvSubmit;
        this.tvSupport = tvSupport;
        this.tvTitle = tvTitle;
    }
}
