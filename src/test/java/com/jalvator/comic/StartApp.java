/*
 * Drives the app headlessly under Robolectric with its own back stack of ActivityControllers. Each
 * activity start the app makes becomes a new controller on top; finished screens are popped, and
 * their results go to the screen below. Each step finds a view by text or id across the visible
 * dialogs and the top activity, acts on it, then settle advances time. After each step, show
 * prints the visible texts and any new toast, and draws every root onto one bitmap.
 */
package com.jalvator.comic;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import comic.server.ComicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would (README "Start"): the stand-in server on this machine, the launcher
 * activity (or -Dactivity=class with -Dextras=key=value,...), then the steps of -Dsteps, separated by
 * ";": tap:TEXT, tap:id/NAME (id/android:NAME for a framework id), type:id/NAME=TEXT ($sms: the SMS code the server printed last),
 * back, wait[:SECONDS], scroll:id/NAME, open:CLASS[?key=value,...] (the current screen starts that activity; a CLASS
 * starting with "." is in the app's package). After each step it prints the texts on the screen and writes
 * target/screens/NN-step.png. Activities and services the app starts are run as the host would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    /**
     * The back stack: the last entry is the screen on top, and open has paused and stopped every
     * entry below it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * One controller per service class name, so a service is created once and later starts reuse
     * it.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Maps a dialog's decor view back to its Dialog; roots fills it so that back can call that
     * dialog's onBackPressed.
     */
    private final java.util.Map<View, Dialog> dialogs = new java.util.HashMap<>();
    /**
     * Numbers the screenshot files 00, 01, 02 and so on, in step order.
     */
    private int shot;
    /**
     * Toasts already reported; show compares it with the shown-toast count so that only new toasts
     * are printed.
     */
    private int toasts;
    /**
     * Start id for service start commands, counted across all services starting from 1.
     */
    private int starts;
    private ComicServer server;

    @Test
    public void run() throws Exception {
        // Reads the system properties activity, extras and steps; an empty steps value runs
        // nothing after the start screen.
        server = new ComicServer().start();
        try {
            open(intent(System.getProperty("activity", "com.jalvator.comic.mvvm.view.activity.MainActivityOEMMCLEWFN20240403"),
                    System.getProperty("extras", "")));
            // One second of settling lets the first screen's startup work run before the first
            // print.
            settle(1);
            show("start");
            // Blank entries, such as one after a trailing ';', are skipped; each step is trimmed
            // before it runs and names its screenshot.
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.isBlank()) {
                    play(step.trim());
                    show(step.trim());
                }
            }
        } finally {
            // Stops the server even when a step throws, and the failure still reaches JUnit.
            server.stop();
        }
    }

    /** An intent for the activity CLASS (".NAME": in the app's package) with the extras key=value,... */
    private Intent intent(String name, String extras) throws Exception {
        // A leading dot is resolved against the app's package: ".ui.Home" in package app.pkg gives
        // app.pkg.ui.Home.
        String cls = name.startsWith(".") ? RuntimeEnvironment.getApplication().getPackageName() + name : name;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
        // Each pair splits at its first '=', so "a=b=c" gives key a and value "b=c". Pieces
        // without '=', including the empty default, are skipped. Every value is put as a String
        // extra.
        for (String extra : extras.split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        return intent;
    }

    private Activity top() {
        // Assumes the stack is not empty; run opens the first screen before any step uses it.
        return stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The previous top is paused and stopped but kept, so settle can bring it back when the
        // new screen finishes.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the new activity through create, start, resume and visible in one call.
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    private void play(String step) throws Exception {
        // arg is everything after the first ':', so "tap:id/android:title" keeps its inner colon
        // as "id/android:title"; a step without ':' gets an empty arg.
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            View view = find(arg);
            // Climbs from the matched view to its nearest clickable ancestor, since a matched text
            // may sit inside a clickable row; reaching the top without one fails the step.
            while (view != null && !view.isClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view == null) {
                throw new AssertionError("nothing to tap: " + arg);
            }
            view.performClick();
            settle(1);
        } else if (step.startsWith("type:")) {
            // The text is what follows the first '=' in arg, with every "$sms" replaced by the
            // server's lastSms, as in type:id/code=$sms.
            String text = arg.substring(arg.indexOf('=') + 1).replace("$sms", String.valueOf(server.lastSms));
            ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(text);
            settle(1);
        } else if (step.equals("back")) {
            List<View> roots = roots();
            // With a dialog showing, back goes to the topmost dialog, which roots lists first;
            // otherwise it goes to the top activity.
            if (roots.size() > 1) {
                dialogs.get(roots.get(0)).onBackPressed();
            } else {
                top().onBackPressed();
            }
            settle(1);
        } else if (step.startsWith("wait")) {
            // "wait" alone settles for three seconds, and "wait:5" for five; a non-numeric
            // argument throws.
            settle(arg.isEmpty() ? 3 : Integer.parseInt(arg));
        } else if (step.startsWith("open:")) {
            // Only starts the activity; settle then picks the intent up and pushes the new screen
            // onto the stack.
            top().startActivity(intent(arg.split("\\?")[0], arg.contains("?") ? arg.substring(arg.indexOf('?') + 1) : ""));
            settle(1);
        } else if (step.startsWith("scroll:")) {
            View list = find(arg);
            // Scrolls by one view height, which is one page down for a list that fills its own
            // bounds.
            list.scrollBy(0, list.getHeight());
            settle(1);
        } else {
            throw new AssertionError("unknown step: " + step);
        }
    }

    /** Lets the app's background work and the main looper run for the given seconds. */
    private void settle(int seconds) throws Exception {
        // Each second is ten rounds of 100 ms of main-looper time plus 50 ms of real sleep for
        // background threads, so "wait:2" runs 20 rounds.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            // Each queue yields one intent per poll, so a round handles at most one activity start
            // and one service start; any more wait for later rounds.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                run(service);
            }
            if (started != null) {
                open(started);
            } else if (stack.size() > 1 && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
                ShadowActivity shadow = shadowOf(done.get());
                done.pause().stop().destroy();
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                // A result is delivered only when the screen below started something for a result
                // with a non-negative request code.
                ShadowActivity.IntentForResult request = shadowOf(back.get()).getNextStartedActivityForResult();
                if (request != null && request.requestCode >= 0) {
                    shadowOf(back.get()).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                // Brings the screen below from stopped back to resumed, as returning to it would.
                back.restart().start().resume();
            }
        }
    }

    /** Runs a started service: created once, then its start command for each start. */
    @SuppressWarnings("unchecked")
    private void run(Intent intent) throws Exception {
        // Keyed by class name, so starting the same service twice creates it once.
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
        }
        // withIntent swaps in the latest intent before each start command; the flags are always 0.
        services.get(name).withIntent(intent).startCommand(0, ++starts);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // Unwraps context wrappers until an Activity, or a context that is no wrapper, is
            // reached, to learn which screen owns the dialog.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Dialogs of the screens below the top one are not seen.
            if (dialog.isShowing() && (owner == top() || !(owner instanceof Activity)) && !roots.contains(dialog.getWindow().getDecorView())) {
                // Each newly listed dialog goes in front of those already listed, and the
                // decor-view check keeps a dialog from being added twice.
                roots.add(0, dialog.getWindow().getDecorView());
                dialogs.put(dialog.getWindow().getDecorView(), dialog);
            }
        }
        // The top activity's decor view is always last, so a list of one means no dialog is
        // visible.
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String what) {
        for (View root : roots()) {
            String id = what.startsWith("id/") ? what.substring(3) : null;
            // "id/NAME" is looked up in the app's package, while "id/android:NAME" becomes
            // "android:id/NAME" for getIdentifier, as in id/android:title.
            View found = id == null ? byText(root, what) : root.findViewById(id.contains(":")
                    ? top().getResources().getIdentifier(id.replace(":", ":id/"), null, null)
                    : top().getResources().getIdentifier(id, "id", top().getPackageName()));
            // Roots are tried from the first-listed dialog down to the activity; a match that is
            // not shown is passed over, so a visible dialog's view wins over a same-named one
            // beneath it.
            if (found != null && found.isShown()) {
                return found;
            }
        }
        throw new AssertionError("not on the screen: " + what);
    }

    private View byText(View view, String text) {
        // contentEquals compares the whole text, so "Log" does not match "Log in"; the depth-first
        // search returns the first match in child order.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void texts(View view, List<String> out) {
        // Hidden subtrees are skipped entirely.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each text stays on one printed line.
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void show(String step) throws Exception {
        List<View> roots = roots();
        List<String> texts = new ArrayList<>();
        // Activity texts come first, then those of the dialogs above it, since roots lists dialogs
        // before the activity.
        for (int i = roots.size() - 1; i >= 0; i--) {
            texts(roots.get(i), texts);
        }
        System.out.println("== " + step + " — " + top().getClass().getSimpleName() + (top().isFinishing() ? " (closed)" : ""));
        System.out.println(String.join(" | ", texts));
        // Only a rise over the last count prints, and only the latest toast's text, so two toasts
        // in one step print one line.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The activity's decor view sets the bitmap size.
        View screen = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            canvas.save();
            // Each root is drawn centred: on a 720x1440 screen, a 600x400 dialog is shifted by 60
            // and 520.
            canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Every run of characters that are not letters or digits becomes "_", so the fourth shot
        // of "tap:id/login" is written as 03-tap_id_login.png.
        String file = String.format("%02d-%s.png", shot++, step.replaceAll("[^\\p{L}\\p{N}]+", "_"));
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
