/*
 * Handles the reply to a login request made from NumberEntryFragment. It closes that fragment's
 * loading dialog and reads data.type from the body. It then replaces the fragment with
 * LoginCodeFragment when the type is "is_new", or with LegacyLoginFragment otherwise, and passes
 * the phone number under the "number" key. Non-2xx replies, empty bodies and network failures all
 * end in a try-again toast. A reply that comes after the fragment has left its activity is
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

class LoginRequestCallback(
    private val fragment: NumberEntryFragment,
    private val number: String
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (!fragment.isAdded) return
        fragment.loadingDialog!!.dismiss()
        // Both checks are needed: a 2xx reply can still carry a null body, which falls through to
        // the toast branch.
        if (response.isSuccessful && response.body() != null) {
            val jsonObject = response.body()!!
            val dataObject = jsonObject.get("data").asJsonObject
            val type = dataObject.get("type").asString

            // Determine which fragment to navigate to
            val fragmentToNavigate: Fragment = if (type == "is_new") {
                LoginCodeFragment()
            } else {
                LegacyLoginFragment()
            }

            // Pass the number to the new fragment
            val bundle = Bundle().apply {
                putString("number", number)
            }
            fragmentToNavigate.arguments = bundle

            // Navigate to the appropriate fragment
            val transaction = fragment.activity!!.supportFragmentManager.beginTransaction()

            // Uses the id of the container holding NumberEntryFragment's view, so the new screen
            // takes its place.
            transaction.replace(
                (fragment.view!!.parent as ViewGroup).id, fragmentToNavigate, null
            )
            transaction.commitAllowingStateLoss()

        } else {
            fragment.loadingDialog!!.dismiss()
            MyApplication.ToastHelper.show(fragment.requireContext(), fragment.getString(R.string.error_try_again_message))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        if (!fragment.isAdded) return
        fragment.loadingDialog!!.dismiss()
        MyApplication.ToastHelper.show(fragment.requireContext(), fragment.getString(R.string.error_try_again_message))
    }



}
