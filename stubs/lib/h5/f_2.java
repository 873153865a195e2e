/*
 * Stand-in for the ZarinPal payment gateway library, which can't be had here. It logs each
 * request it is given; having no payment page, it answers every payment unpaid (status -1).
 */
package h5;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class f_2 {
    public static f_2 a(Context context) {
        return new f_2();
    }

    public void b(e_2 request, c_2 callback) {
        Log.d("ZarinPal", "payment request: amount " + request.b + ", callback " + request.e + ", mobile " + request.c);
        new Handler(Looper.getMainLooper()).post(() -> callback.a(-1, null));
    }
}
