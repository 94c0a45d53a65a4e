package com.welroren.ay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welroren.ay.app.MyApplication;
import com.welroren.server.StandInServer;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the server replacement for each test and points the app at it through the JVM's proxy
 * setting; the app's own addresses are never dialled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    /** Seeded worker 1: phone and plain password (seed.json). */
    protected static final String PHONE = "13800138001", PASSWORD = "123456";

    /**
     * A fresh server per test, so records from one test never reach another.
     */
    protected StandInServer server;
    /** Each request's path, in the order the app sent them. */
    protected final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    /** A request to this path waits until released counts down. */
    protected volatile String held;
    protected final CountDownLatch released = new CountDownLatch(1);

    /**
     * Captured when the class loads, before any test replaces it, so stopServer restores the JVM's
     * own selector.
     */
    private static final ProxySelector PROXIES = ProxySelector.getDefault();

    @Before
    public void startServer() throws Exception {
        // Port 0 takes any free port; the proxy properties then point at it.
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // This selector sees each URL before the connection is made, so it can record and hold
        // requests. It then defers to the saved selector, which reads the proxy properties above.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The path is recorded before any wait, so a held request already counts.
                asked.add(uri.getPath());
                if (uri.getPath().equals(held)) {
                    try {
                        // The wait is capped at 10 s, so a test that never releases still ends.
                        released.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Keeps the interrupt visible to the request thread.
                        Thread.currentThread().interrupt();
                    }
                }
                return PROXIES.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                PROXIES.connectFailed(uri, sa, e);
            }
        });
    }

    @After
    public void stopServer() {
        // Frees any held request first, so it does not sit out its 10 s after the test ends.
        released.countDown();
        ProxySelector.setDefault(PROXIES);
        server.stop();
    }

    /** How many requests went to the inlet. */
    protected int asked(String inlet) {
        // Paths are recorded in full, so the inlet is prefixed with the API path.
        return Collections.frequency(asked, StandInServer.API + inlet);
    }

    protected void signIn(String uid) {
        // The uid is stored where the app reads it back with readUID.
        MyApplication.myPreferences.saveUID(uid);
    }

    /** Runs the main looper until the condition holds: requests answer on a background thread. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 10 s. Replies are posted to the main looper, so it is idled on each pass, with 20
        // ms between checks.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }
}
