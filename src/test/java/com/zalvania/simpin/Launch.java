/*
 * Starts MainActivity the way the launcher does. It reads the launch intent from the package
 * manager, so the manifest's launcher entry is what gets tested. It then takes the activity
 * through setup and runs the main-looper tasks posted during start.
 */
package com.zalvania.simpin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, under Robolectric. */
final class Launch {
    @SuppressWarnings("unchecked")
    static ActivityController<MainActivity> app() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<?> controller = Robolectric.buildActivity(launcher, intent).setup();
        idleFor(0);
        return (ActivityController<MainActivity>) controller;
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; 0 runs
     * only what is already due.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
