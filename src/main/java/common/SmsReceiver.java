/*
 * Receives the SMS Retriever's broadcast and hands the message text to the listener when the
 * retrieval succeeded.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsReceiver extends BroadcastReceiver {
    public interface MessageListener {
        void onTextReceived(String otp);
    }

    /**
     * Set by the receiver's owner. If it is null, a retrieved message is dropped.
     */
    public MessageListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Broadcasts with another action or with no extras are ignored.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Only a status equal to CommonStatusCodes.SUCCESS passes the text on; any other status
        // sends nothing.
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS && listener != null) {
            // If the message extra is missing, the listener gets an empty string.
            listener.onTextReceived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, ""));
        }
    }
}
