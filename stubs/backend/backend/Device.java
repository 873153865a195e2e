/*
 * Stand-in for a device: starts the backend replacement, then runs the manifest's launcher
 * activity under Robolectric against it and prints the texts that each screen shows, following the
 * screens it opens. Run through the README's start command (it is not one of the tests).
 */
package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Device {
    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer(Integer.getInteger("port", 8080));
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.port());
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        String shown = "";
        // Unlike a real device, which keeps running until stopped, this loop ends after 60 ticks
        // of at least 50 ms each, about three seconds plus idle time, and then stops the server.
        for (int tick = 0; tick < 60; tick++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            String screen = texts(activity.getWindow().getDecorView());
            if (!screen.equals(shown)) {
                System.out.println("[" + activity.getClass().getSimpleName() + "]" + screen);
                shown = screen;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The earlier activity is never paused or stopped here, unlike Android, which
                // pauses it when the next one starts.
                activity = launch(next);
            }
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : " | " + text;
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
