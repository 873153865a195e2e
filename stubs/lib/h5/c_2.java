/* Part of the ZarinPal payment stand-in (see f_2): receives a payment's status (100 paid) and the returned intent. */
package h5;

import android.content.Intent;

public interface c_2 {
    void a(int status, Intent intent);
}
