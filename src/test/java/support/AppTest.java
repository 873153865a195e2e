package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import backend.BackendServer;
import common.ApiClient;
import network.RetrofitBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh backend replacement on a free port of this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty("api.url", "http://127.0.0.1:" + server.port());
        ApiClient.retrofit = null;
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Points the app at a port where nothing listens, until online() is called. */
    protected static void offline() {
        ApiClient.retrofit = RetrofitBuilder.build("http://127.0.0.1:1");
    }

    protected static void online() {
        ApiClient.retrofit = null;
    }

    protected PreferenceStore login(String mobile) {
        BackendServer.User user = server.users.computeIfAbsent(mobile, BackendServer.User::new);
        user.token = "token-" + mobile;
        user.password = "secret";
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        store.saveToken("Bearer " + user.token);
        return store;
    }

    protected static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /** Lays the list out in a short window and scrolls it to its end. */
    protected static void scrollToEnd(RecyclerView list) {
        layOut(list, 300);
        list.scrollBy(0, 100000);
    }

    /** Runs the main looper until the condition holds, while replies come in from the backend. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
