/*
 * The application object. It keeps itself in a static field so that ToastHelper can show toasts
 * and write logs from code that has no Context at hand.
 */
package com.dorteren.smartinsta;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import retrofit2.Response;

public class MyApplication extends Application {
    public static final String TAG = "MyApplication";
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static final class ToastHelper {
        public static void show(String text) {
            show(instance, text);
        }

        public static void show(Context context, String text) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }

        public static void log(String text) {
            Log.d(TAG, text);
        }

        public static void showResponse(Response<?> response) {
            log("response " + response.code() + ": " + response.message());
        }

        /** Hands the stored merchant value back as it is. */
        public static String decode(String value) {
            return value;
        }
    }
}
