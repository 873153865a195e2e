/*
 * The login screen of a number the backend already knows: a tap asks for a login code, and
 * OtpRequestCallback opens the code screen.
 */
package app.auth.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialogs.LoadingDialog
import com.dorteren.smartinsta.MyApplication
import com.google.gson.JsonObject
import com.social.follower.app.android.R
import common.ApiClient

class LegacyLoginFragment : Fragment() {
    var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_legacy_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingDialog = LoadingDialog(requireActivity())
        val number = requireArguments().getString("number")!!
        view.findViewById<TextView>(R.id.tvSubTitle)!!.text = number
        view.findViewById<View>(R.id.tv_submit)!!.setOnClickListener {
            loadingDialog!!.show()
            val body = JsonObject().apply { addProperty("mobile", number) }
            ApiClient.api().post("/api/send-otp", body).enqueue(OtpRequestCallback(this, number))
        }
    }

    /** Closes the dialog and asks the user to try again. */
    fun showRetryError() {
        loadingDialog!!.dismiss()
        MyApplication.ToastHelper.show(requireContext(), getString(R.string.error_try_again_message))
    }
}
