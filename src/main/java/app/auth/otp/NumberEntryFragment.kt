/*
 * The first login screen: the user types a phone number, which is stored as "mobile_number" and
 * posted to the backend; LoginRequestCallback opens the next screen from the reply.
 */
package app.auth.otp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.dialogs.LoadingDialog
import app.util.PreferenceStore
import com.dorteren.smartinsta.MyApplication
import com.google.gson.JsonObject
import com.social.follower.app.android.R
import common.ApiClient

class NumberEntryFragment : Fragment() {
    /**
     * Created in onViewCreated, so it is null until the view exists; the click handler relies on
     * that order.
     */
    var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_number_entry, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity throws if the fragment is not attached, which cannot happen this early
        // in the view's life.
        loadingDialog = LoadingDialog(requireActivity())
        val etNumber = view.findViewById<EditText>(R.id.et_number)!!
        view.findViewById<View>(R.id.tv_submit)!!.setOnClickListener {
            // Trimmed, so input made only of spaces counts as empty and the stored value has no
            // surrounding whitespace: " 123 " becomes "123".
            val number = etNumber.text.toString().trim()
            if (number.isEmpty()) {
                MyApplication.ToastHelper.show(requireContext(), getString(R.string.error_empty_number))
                // Leaves only the click handler; nothing is stored and no request is sent.
                return@setOnClickListener
            }
            // Written before the request, so it stays saved even if the login call fails. apply
            // writes to disk in the background.
            PreferenceStore(requireContext()).preferences.edit().putString("mobile_number", number).apply()
            loadingDialog!!.show()
            val body = JsonObject().apply { addProperty("mobile", number) }
            // The reply comes back later through the callback, which receives both this fragment
            // and the number that was sent.
            ApiClient.api().post("/api/login", body).enqueue(LoginRequestCallback(this, number))
        }
    }
}
