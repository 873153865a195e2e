/*
 * Shows the screen where the user enters the six-digit login code sent by SMS, reading the phone
 * number from the "number" argument and showing it in the subtitle. A code reaches submitOtp in
 * one of two ways: from the OTP view's finish listener, or from an SMS picked up by the receiver.
 * That receiver is registered in onResume and unregistered in onPause. submitOtp posts the code
 * with the device's ANDROID_ID, stores the returned token and replaces this fragment with
 * SetPasswordFragment; a reply that comes after the fragment has left its activity is dropped. A
 * two-minute countdown keeps the resend text hidden until it ends. The binding exists only between
 * onCreateView and onDestroyView, so every view access must fall between them.
 */
package app.auth.otp

import android.app.AlertDialog
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import api.AuthApi
import app.listeners.LoginActionListener
import app.listeners.SubmitClickListener
import app.listeners.SupportClickListener
import com.dorteren.smartinsta.MyApplication
import com.dorteren.smartinsta.OTPView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.gson.JsonObject
import com.social.follower.app.android.R
import common.ApiClient
import app.util.PreferenceStore
import common.SmsReceiver
import app.databinding.LoginCodeBinding
import app.dialogs.LoadingDialog
import java.util.regex.Pattern
import network.RetrofitBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import urls.UrlBuilder

class LoginCodeFragment : androidx.fragment.app.Fragment() {

   /**
    * Non-null only between onCreateView and onDestroyView; each binding!! access relies on the view
    * still being alive, so the countdown stops with the view.
    */
   var binding: LoginCodeBinding? = null
    var phoneNumber: String? = null
    /**
     * Created in onViewCreated; startResendTimer and onDestroy dereference it with !!, so both
     * rely on onViewCreated having run first.
     */
    var resendTimer: CountDownTimer? = null
    /**
     * Shown by submitOtp and dismissed on every response and failure path, so the user cannot act
     * while a request is running.
     */
    var loadingDialog: LoadingDialog? = null
    var sessionManager: PreferenceStore? = null
     /**
      * Built in onViewCreated, which runs before onResume registers it together with smsFilter.
      */
     var smsReceiver: SmsReceiver? = null
    var smsFilter: IntentFilter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

         // requireArguments throws if no bundle was set; a missing key leaves phoneNumber null,
         // and the subtitle then shows the text "null".
         phoneNumber = requireArguments().getString("number")


        val view = inflater.inflate(R.layout.fragment_login_code, container, false)
        // Bind the layout's views; the id of the first missing view is reported
        var missingId = R.id.otp_view
        val otpView = ViewBindings.findChildViewById<OTPView>(view, missingId)
        if (otpView != null) {
            // Each step sets missingId before its lookup, so when a lookup returns null the
            // variable already holds the id that failed; for example, an absent tv_resend_time
            // leaves missingId = R.id.tv_resend_time.
            missingId = R.id.tv_resend
            val tvResend = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (tvResend != null) {
                missingId = R.id.tv_resend_time
                val tvResendTime = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (tvResendTime != null) {
                    missingId = R.id.tvSubTitle
                    val tvSubTitle = ViewBindings.findChildViewById<TextView>(view, missingId)
                    if (tvSubTitle != null) {
                        missingId = R.id.tv_submit
                        val tvSubmit = ViewBindings.findChildViewById<TextView>(view, missingId)
                        if (tvSubmit != null) {
                            missingId = R.id.tvSupport
                            val tvSupport = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (tvSupport != null) {
                                missingId = R.id.tv_title
                                val tvTitle = ViewBindings.findChildViewById<TextView>(view, missingId)
                                if (tvTitle != null) {
                                    // The layout root must be a RelativeLayout; any other root
                                    // type throws ClassCastException here.
                                    val root = view as RelativeLayout
                                    binding = LoginCodeBinding(
                                        root, otpView, tvResend, tvResendTime, tvSubTitle, tvSubmit,
                                        tvSupport, tvTitle
                                    )
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize loading dialog
        loadingDialog = LoadingDialog(requireActivity()).apply {
            // Builds the dialog that LoadingDialog shows, and sets its loadingView and dialog
            // from inside the apply block.
            val builder = AlertDialog.Builder(requireActivity())
            val inflater = LayoutInflater.from(requireActivity())
            val dialogView = inflater.inflate(R.layout.loading_view, null)
            loadingView = dialogView.findViewById(R.id.loading_view)

            builder.setView(dialogView)
            // Not cancelable, so the back button cannot close the dialog while a request is in
            // flight.
            builder.setCancelable(false)
            dialog = builder.create()
        }

        sessionManager = PreferenceStore(requireContext())

        // Asks the SMS Retriever API to watch for a matching message and deliver it as an
        // SMS_RETRIEVED_ACTION broadcast, which smsFilter matches.
        val client = SmsRetriever.getClient(requireActivity())
        client.startSmsRetriever()

        smsFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        smsReceiver = SmsReceiver().apply {
            listener = object : SmsReceiver.MessageListener {
                override fun onTextReceived(otp: String) {

                    // Takes the first run of six digits anywhere in the text: "Code 123456 for
                    // login" gives "123456", and "12345678" gives "123456". A message with no such
                    // run is ignored.
                    val pattern = Pattern.compile("\\d{6}")

                    val matcher = pattern.matcher(otp)
                    if (matcher.find()) {
                        val code = matcher.group(0)
                        binding!!.otpView.setOtp(code!!)

                        // Automatically submit after receiving the OTP
                        submitOtp(code)
                    }
                }
            }
        }

        // createFromAsset throws if the font file is missing from assets.
        val boldFont = Typeface.createFromAsset(requireContext().assets, "fonts/font_bold.ttf")
        binding!!.tvTitle.typeface = boldFont
        binding!!.tvSubmit.typeface = boldFont
        binding!!.tvSubTitle.text = getString(R.string.otp_code_desc2, phoneNumber)

        // Counts down 120000 ms in 1000 ms ticks. For example, with 95400 ms left the label reads
        // the resend_sms_time text followed by 95, because integer division drops the fraction.
        resendTimer = object : CountDownTimer(120000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding!!.tvResendTime.text =
                    getText(R.string.resend_sms_time).toString() + " " + (millisUntilFinished / 1000)
            }

            // When time runs out the resend text replaces the countdown; startResendTimer swaps
            // them back.
            override fun onFinish() {
                binding!!.tvResend.visibility = View.VISIBLE
                binding!!.tvResendTime.visibility = View.GONE
            }
        }

        startResendTimer() // Start timer initially

        binding!!.otpView.setOnFinishListener { code ->
            // Automatically submit OTP when fully entered
            submitOtp(code)
        }

        // Set listeners for support, submit and resend
        binding!!.tvSupport.setOnClickListener(SupportClickListener(this, 3))
        binding!!.tvSubmit.setOnClickListener(SubmitClickListener(this, 3))
        binding!!.tvResend.setOnClickListener(LoginActionListener(this, 5))
    }

    /**
     * Every outcome below dismisses the loading dialog shown here, whether it is success, a
     * rejected code, an empty body or a network failure.
     */
    fun submitOtp(otp: String) {
        loadingDialog!!.show()
        // ANDROID_ID is sent as the device_name field of the request body.
        val deviceId = Settings.Secure.getString(requireActivity().contentResolver, Settings.Secure.ANDROID_ID)
        // ApiClient.retrofit is shared and built lazily: the first caller creates it, and later
        // calls reuse whatever instance is already stored.
        if (ApiClient.retrofit == null) {
            ApiClient.retrofit = RetrofitBuilder.build(UrlBuilder.build("https://api.example"))
        }

        // Create the service using the Retrofit instance
        val apiService = ApiClient.retrofit?.create(AuthApi::class.java)
        val jsonObject = JsonObject().apply {
            addProperty("otp", otp)
            addProperty("device_name", deviceId)

        }

        // Send the OTP for validation
        val call = apiService!!.post(path = "/api/login-by-otp", jsonObject)

        // Enqueue the call and handle the response
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (!isAdded) return
                loadingDialog!!.dismiss()

                // Any non-2xx status is treated as an invalid code.
                if (response.isSuccessful) {
                    val jsonResponse = response.body()

                    if (jsonResponse != null) {
                        // Expects a "data" object holding "token" and "type" strings; if a field
                        // is missing or of another kind, the Gson accessors throw inside this
                        // callback.
                        val dataObject = jsonResponse.get("data").asJsonObject

                        // Get values from the data object
                        val token = dataObject.get("token").asString
                        val type = dataObject.get("type").asString

                        // Stored with the prefix attached, so token abc is saved as "Bearer abc".
                        sessionManager!!.saveToken("Bearer $token")

                        val fragment = SetPasswordFragment()
                        val bundle = Bundle().apply {
                                                 // True only when type equals "is_old" exactly; any
                                                 // other value, such as "is_new", gives false.
                                                 putBoolean("is_old", type == "is_old")
                        }
                        fragment.arguments = bundle
                        // Replaces the container that holds this fragment's view, found through
                        // its parent's id.
                        val transaction = activity!!.supportFragmentManager.beginTransaction()
                        transaction.replace(
                            (view!!.parent as ViewGroup).id, fragment, null
                        )
                        transaction.commitAllowingStateLoss()

                    } else {
                        // A 2xx reply with an empty body is reported the same way as a rejected
                        // code.
                        loadingDialog!!.dismiss()
                        MyApplication.ToastHelper.show(requireContext(), getString(R.string.error_invalid_code))
                    }
                } else {
                    // Code is invalid
                    loadingDialog!!.dismiss()
                    MyApplication.ToastHelper.show(requireContext(), getString(R.string.error_invalid_code))
                }
            }

            // Network and conversion failures get the generic try-again message instead of the
            // invalid-code one.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // Handle failure
                if (!isAdded) return
                showRetryError()
            }
        })
    }

    /**
     * Hides the resend text while the countdown is visible; the timer's onFinish reverses this.
     */
    fun startResendTimer() {
        // Show the timer and start it
        binding!!.tvResend.visibility = View.GONE
        binding!!.tvResendTime.visibility = View.VISIBLE

        resendTimer!!.start()
    }

  /**
   * Dismisses the dialog before showing the toast, so the screen is usable again for a retry.
   */
  fun showRetryError() {
        loadingDialog!!.dismiss()
        MyApplication.ToastHelper.show(requireContext(), getString(R.string.error_try_again_message))
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown when the fragment is destroyed.
        resendTimer!!.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The countdown writes to the views, so it stops with them; onViewCreated starts a new one.
        resendTimer!!.cancel()
        // Released so the fragment does not keep the destroyed view tree alive.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: the receiver is registered only while the fragment is resumed, so
        // an SMS broadcast that arrives while paused never reaches it.
        requireActivity().unregisterReceiver(smsReceiver)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().registerReceiver(smsReceiver, smsFilter)
    }

}
