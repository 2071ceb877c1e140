/*
 * Starts the app through the same launcher intent the system would use and prints every activity
 * that AppDriver reports as launched, with its visible texts and any open dialog. It then lets the
 * chain settle for 3000 ms and prints the activity current at that point.
 */
package com.quateren.logotest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The README's start command (mvn test -Dtest=Start): launches the app from its launcher intent
 * under Robolectric, with the stand-ins and the sample server data, lets the start-up chain run
 * and prints each screen it reaches with the texts shown on it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher activity from the manifest. The first match is taken as the entry
        // point.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // The override prints each activity at the moment AppDriver launches it, so screens passed
        // through quickly still appear in the output.
        AppDriver driver = new AppDriver() {
            @Override
            protected void onLaunched(Activity activity) {
                print(activity, "");
            }
        };
        print(driver.launch(launcher), "");
        driver.settle(3000);
        print(driver.current(), " (settled)");
    }

    private static void print(Activity activity, String state) {
        // Nothing is current if the chain has not reached an activity yet, so null prints nothing.
        if (activity == null) {
            return;
        }
        System.out.println("== " + activity.getClass().getSimpleName() + state);
        for (String text : AppDriver.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
        Dialog dialog = AppDriver.dialog();
        if (dialog != null) {
            System.out.println("   [dialog] " + String.join(" | ", AppDriver.texts(dialog.getWindow().getDecorView())));
        }
    }
}
