package com.jalvator.comic;

import android.os.Looper;

import comic.server.ComicServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server for one test, and waiting for the app's background work. */
public class Server extends ExternalResource {
    public ComicServer server;

    @Override
    protected void before() throws Throwable {
        server = new ComicServer().start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The next activity the app starts (waiting for it). */
    public static android.content.Intent awaitStarted() {
        android.content.Intent[] started = new android.content.Intent[1];
        await(() -> (started[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper until the condition holds (requests run on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
