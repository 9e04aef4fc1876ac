package com.seltavo.ipassport;

import static org.junit.Assert.assertTrue;

import com.seltavo.standin.ServerStandIn;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the app's screen tests share: the server stand-in, and waiting for its answers. */
public final class AppTests {

    /** Starts the server stand-in and points the app's URLs at it; returns its URL. */
    public static String server() {
        String url = ServerStandIn.start();
        System.setProperty(ServerSetting.PROPERTY, url);
        ServerSetting.apply();
        return url;
    }

    /** Runs the main looper until the condition holds (answers come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private AppTests() {
    }
}
