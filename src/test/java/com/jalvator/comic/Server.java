/*
 * A JUnit rule that starts a ComicServer before each test and shuts everything down after it.
 * Teardown destroys the screens that open launched, stops the server, and detaches every activity
 * still tracked by ActivityNavigator. Detaching unregisters the activity and its fragment trees
 * from EventBus and moves their lifecycles to DESTROYED. await and awaitStarted idle the
 * Robolectric main looper while polling a condition, so tests can wait for work done on other
 * threads.
 */
package com.jalvator.comic;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import comic.server.ComicServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import java.util.function.BooleanSupplier;

import app.core.ui.util.ActivityNavigator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server for one test, and waiting for the app's background work. */
public class Server extends ExternalResource {
    public ComicServer server;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        // A fresh server for each test; after stops it.
        server = new ComicServer().start();
    }

    /** Opens a screen (created, started, resumed); it is destroyed after the test. */
    public <T extends Activity> T open(Class<T> screen, android.content.Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            // Finishes the lifecycle of each screen that open brought to resumed, in the order
            // pause, stop, destroy.
            controller.pause().stop().destroy();
        }
        server.stop();
        // Screens a test left open stop hearing later tests' events and session changes.
        for (Activity activity : new ArrayList<>(ActivityNavigator.activities)) {
            close(activity);
            // Fragments, their nested child fragments and their view lifecycle owners are closed
            // too, through the FragmentManager overload.
            if (activity instanceof FragmentActivity) {
                close(((FragmentActivity) activity).getSupportFragmentManager());
            }
        }
        // Cleared so the next test starts with no tracked activities.
        ActivityNavigator.activities.clear();
    }

    private static void close(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            close(fragment);
            // getViewLifecycleOwner throws while the fragment has no view, hence the check.
            if (fragment.getView() != null) {
                close(fragment.getViewLifecycleOwner());
            }
            close(fragment.getChildFragmentManager());
        }
    }

    private static void close(Object screen) {
        // Checked first because not every screen or fragment is registered.
        if (EventBus.getDefault().isRegistered(screen)) {
            EventBus.getDefault().unregister(screen);
        }
        // Only a LifecycleRegistry can be moved by hand; at DESTROYED, LiveData drops the
        // observers bound to this owner.
        if (screen instanceof LifecycleOwner && ((LifecycleOwner) screen).getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) ((LifecycleOwner) screen).getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
        }
    }

    /** The next activity the app starts (waiting for it). */
    public static android.content.Intent awaitStarted() {
        android.content.Intent[] started = new android.content.Intent[1];
        // The one-element array carries the found intent out of the lambda, which may capture only
        // effectively final locals; getNextStartedActivity also removes the intent it returns.
        await(() -> (started[0] = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper until the condition holds (requests run on other threads). */
    public static void await(BooleanSupplier condition) {
        // Ten seconds of wall time, checked before each idle pass; on timeout, assertTrue fails
        // the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives threads outside the looper time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
