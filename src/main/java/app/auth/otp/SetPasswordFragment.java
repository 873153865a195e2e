/*
 * Builds the set-password screen. onCreateView reads the "is_old" argument and binds six child
 * views of the inflated layout into a FragmentSetPasswordBinding, and it fails with the missing
 * view's resource name if any lookup comes back empty. onViewCreated then builds a non-cancelable
 * loading dialog and a PreferenceStore, applies a bold asset font, hides the invite field when
 * isOld is set, and gives the support and submit views listeners built from this fragment. The
 * binding exists only between onCreateView and onDestroyView.
 */
package app.auth.otp;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.databinding.FragmentSetPasswordBinding;
import app.dialogs.LoadingDialog;
import app.listeners.LoginActionListener;
import app.listeners.SetPasswordClickListener;
import app.util.PreferenceStore;
import androidx.viewbinding.ViewBindings;
import com.github.loadingview.LoadingView;
import com.social.follower.app.android.R;
import kotlin.jvm.internal.Intrinsics;

public final class SetPasswordFragment extends Fragment {
    public static final int NONE = 0;

    /**
     * Set from the "is_old" argument on every onCreateView and read in onViewCreated, so
     * onCreateView must run first. Bundle.getBoolean gives false when the key is absent.
     */
    public Boolean isOld;

    /**
     * Filled in onCreateView and set to null in onDestroyView. Each use re-reads this field and
     * null-checks it, so using it outside that window throws instead of touching stale views.
     */
    public FragmentSetPasswordBinding binding;
    public PreferenceStore session;

    /**
     * Assigned a new LoadingDialog in onViewCreated, whose dialog and loadingView fields are then
     * set directly from outside the class.
     */
    public LoadingDialog loadingDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments Bundle.
        isOld = requireArguments().getBoolean("is_old");
        View view = inflater.inflate(R.layout.fragment_set_password, container, false);
        // i always holds the ID of the lookup about to run, so the exception at the end names the
        // first view that was not found.
        int i = R.id.et_invite;
        EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.et_invite);
        if (editText != null) {
            i = R.id.et_password1;
            EditText editText2 = (EditText) ViewBindings.findChildViewById(view, R.id.et_password1);
            if (editText2 != null) {
                i = R.id.et_password2;
                EditText editText3 = (EditText) ViewBindings.findChildViewById(view, R.id.et_password2);
                if (editText3 != null) {
                    i = R.id.tv_submit;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_submit);
                    if (textView != null) {
                        i = R.id.tvSupport;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tvSupport);
                        if (textView2 != null) {
                            i = R.id.tv_title;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                            if (textView3 != null) {
                                // The cast requires the layout's root element to be a
                                // RelativeLayout.
                                RelativeLayout rootView = (RelativeLayout) view;
                                binding = new FragmentSetPasswordBinding(rootView, editText, editText2, editText3, textView, textView2, textView3);
                                Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
                                return rootView;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if tv_submit is absent, i was set
        // to R.id.tv_submit just before that lookup, and getResourceName turns it into that view's
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        loadingDialog = new LoadingDialog(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The loading layout is inflated with no parent because it becomes the dialog's own
        // content view.
        View view2 = LayoutInflater.from(activity).inflate(R.layout.loading_view, null);
        loadingDialog.loadingView = (LoadingView) view2.findViewById(R.id.loading_view);
        builder.setView(view2);
        // Non-cancelable, so the back button or a tap outside cannot dismiss the dialog; only code
        // can close it.
        builder.setCancelable(false);
        loadingDialog.dialog = builder.create();

        Context requireContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        session = new PreferenceStore(requireContext);

        // One bold typeface from the app's assets is shared by the title and the submit text.
        Typeface fontFormBold = Typeface.createFromAsset(requireContext().getAssets(), "fonts/font_bold.ttf");
        FragmentSetPasswordBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.tvTitle.setTypeface(fontFormBold);
        FragmentSetPasswordBinding binding2 = this.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.tvSubmit.setTypeface(fontFormBold);

        // Existing users do not enter an invite code.
        if (isOld){
            FragmentSetPasswordBinding binding3 = this.binding;
            Intrinsics.checkNotNull(binding3);
            binding3.etInvite.setVisibility(View.GONE);
        }

        FragmentSetPasswordBinding binding41 = this.binding;
        Intrinsics.checkNotNull(binding41);
        // Each listener receives this fragment and a fixed integer, 8 for support and 6 for
        // submit. What a tap does is decided inside those listener classes.
        LoginActionListener loginActionListener = new LoginActionListener(this, 8);
        binding41.tvSupport.setOnClickListener(loginActionListener);

        FragmentSetPasswordBinding binding5 = this.binding;
        Intrinsics.checkNotNull(binding5);
        SetPasswordClickListener clickListener = new SetPasswordClickListener(this, 6);
        binding5.tvSubmit.setOnClickListener(clickListener);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding here lets the view tree be released while the fragment instance may
        // live on. Any later binding access then fails at its checkNotNull.
        this.binding = null;
    }
}
