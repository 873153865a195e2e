/*
 * The six-digit code field. Typing the sixth digit calls the finish listener; a code set with
 * setOtp does not, since whoever sets it submits it.
 */
package com.dorteren.smartinsta;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class OTPView extends EditText {
    public interface OnFinishListener {
        void onFinish(String otp);
    }

    /**
     * With no listener set, six characters do nothing.
     */
    private OnFinishListener listener;
    /**
     * True only during setOtp. afterTextChanged runs inside setText, so the flag stops that change
     * from calling onFinish.
     */
    private boolean settingOtp;

    public OTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the text reaches exactly six characters of any kind. Deleting
                // one and typing it again fires a second time.
                if (!settingOtp && listener != null && s.length() == 6) {
                    listener.onFinish(s.toString());
                }
            }
        });
    }

    public void setOtp(String otp) {
        settingOtp = true;
        setText(otp);
        // Cleared after setText so that later typing still reaches the listener.
        settingOtp = false;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }
}
