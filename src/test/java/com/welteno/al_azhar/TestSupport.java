package com.welteno.al_azhar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the API server stand-in, waiting for answers, a user's pull. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts stubs/api-server at the app's base URL setting, unless it already runs there. */
    public static void startApiServer() throws Exception {
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        if (listening(base)) return;
        final Process server = new ProcessBuilder("python3", "stubs/api-server/server.py").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !listening(base); i++) Thread.sleep(100);
    }

    private static boolean listening(URI base) {
        try (Socket ignored = new Socket(base.getHost(), base.getPort())) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper, moving its clock on, until done holds (answers come from threads). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** FileProvider keeps its roots in a static cache; each test has other app folders. */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** What a finished pull-to-refresh gesture does: the layout's refresh listener hears it. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
