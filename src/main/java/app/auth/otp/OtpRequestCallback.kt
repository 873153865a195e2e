/*
 * Handles the reply to a code request made from LegacyLoginFragment. A 2xx reply with a body opens
 * LoginCodeFragment in the same container, passing the phone number under "number". Any other
 * reply dismisses the dialog and shows a try-again toast, and network failures go to the
 * fragment's showRetryError. A reply that comes after the fragment has left its activity is
 * dropped, and one that comes while the app is in the background still moves on.
 */
package app.auth.otp

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dorteren.smartinsta.MyApplication
import com.google.gson.JsonObject
import com.social.follower.app.android.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OtpRequestCallback(
    private val fragment: LegacyLoginFragment,
    private val number: String
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (!fragment.isAdded) return
        fragment.loadingDialog!!.dismiss()
        // The body's content is never read; only its presence decides the branch.
        if (response.isSuccessful && response.body() != null) {

            val bundle = Bundle().apply {
                putString("number", number)
            }
            val fragmentToNavigate: Fragment = LoginCodeFragment().apply {
                arguments = bundle
            }

            fragment.activity!!.supportFragmentManager.beginTransaction().apply {
                // Uses the id of the container holding LegacyLoginFragment's view.
                replace((fragment.view!!.parent as ViewGroup).id, fragmentToNavigate, null)
                commitAllowingStateLoss()
            }
        } else {
            fragment.loadingDialog!!.dismiss()
            MyApplication.ToastHelper.show(fragment.requireContext(), fragment.getString(R.string.error_try_again_message))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (!fragment.isAdded) return
        fragment.showRetryError()
    }
}
