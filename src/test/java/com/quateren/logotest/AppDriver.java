/*
 * Runs the app's activities in Robolectric tests. launch builds and sets up an activity from an
 * intent's component. settleOnce idles the main looper, then launches every activity the app has
 * started since, then destroys the ones that called finish. Every controller stays in mControllers
 * in launch order, and current scans that list from the newest entry to find the live top screen.
 * waitFor and settle repeat settleOnce against a wall-clock deadline with 10 ms sleeps. The static
 * helpers read the showing dialog and the visible texts of a view tree.
 */
package com.quateren.logotest;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the app's activities under Robolectric as the system would, starting each
 * activity that the app starts, and reads the texts a player sees.
 */
public class AppDriver {
    /**
     * Held in launch order and never pruned, so finished activities stay listed; current skips
     * them.
     */
    private final List<ActivityController<? extends Activity>> mControllers = new ArrayList<>();

    /** Launches the activity the intent names, then follows every activity the app starts. */
    public Activity launch(Intent intent) {
        try {
            // The intent must name a component. With none, getComponent() is null and this line
            // throws, which is why settleOnce skips such intents.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives create, start, postCreate, resume and visible, so the returned activity
            // is already on screen.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            mControllers.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main thread and the app's background work run until the condition holds. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // Wall-clock deadline. A timeout of 0 or less never enters the loop and returns false
        // without checking the condition.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            settleOnce();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(10);
        }
        return false;
    }

    /** Runs pending main-thread work for a while, starting activities the app asks for. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            settleOnce();
            sleep(10);
        }
    }

    private void settleOnce() {
        // Runs the main-thread tasks that are due now, so any startActivity they make is queued
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands the newest start first: launch them in the order the app made them.
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            // For example, if the app starts A and then B, the queue yields B then A, and
            // inserting at 0 gives [A, B].
            started.add(0, next);
        }
        for (Intent intent : started) {
            // Intents without a component, such as web or store links, are taken off the queue
            // here and dropped.
            if (intent.getComponent() != null) {
                onLaunched(launch(intent));
            }
        }
        // Activities that called finish are moved through pause, stop and destroy. The isDestroyed
        // check keeps each one from being destroyed twice on later passes.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(mControllers)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Called for each activity the app starts, once it is set up; the start command prints it. */
    protected void onLaunched(Activity activity) {
    }

    /** The newest activity that is still alive. */
    public Activity current() {
        // Walks from the newest controller. It returns null when every launched activity is
        // finishing or none was launched.
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            Activity activity = mControllers.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The newest dialog still showing, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Every visible, non-empty text under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE stops the recursion, so nothing inside it is collected.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are collected; views with empty text are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of failing; the caller's loop keeps running
            // until its deadline.
            Thread.currentThread().interrupt();
        }
    }
}
