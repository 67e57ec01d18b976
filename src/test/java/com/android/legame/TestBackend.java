/*
 * Keeps one BackendServer for the whole JVM and lets tests wait on the app's asynchronous work
 * while the main looper runs.
 */
package com.android.legame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import legame.backend.BackendServer;

/**
 * Starts the stand-in backend (stubs/backend) once for the test run, clears its state before each
 * test, and points the app at it through the setting that NetLib's stand-in reads.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /**
     * Port 0 takes a free port. Every call resets the server and sets the URL again, which undoes
     * a URL an earlier test changed.
     */
    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        server.reset();
        System.setProperty("legame.server.url", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper is idled before every check, so callbacks posted to the main thread
            // count.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // The sleep gives worker threads time to run. An interrupt becomes a test failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
