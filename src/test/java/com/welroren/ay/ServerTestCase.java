package com.welroren.ay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welroren.ay.app.MyApplication;
import com.welroren.server.StandInServer;

import java.util.concurrent.Callable;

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

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void signIn(String uid) {
        MyApplication.myPreferences.saveUID(uid);
    }

    /** Runs the main looper until the condition holds: requests answer on a background thread. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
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
