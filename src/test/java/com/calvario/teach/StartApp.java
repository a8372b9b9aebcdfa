package com.calvario.teach;

import android.app.Activity;

import com.calvario.sdk.ui.dialog.HDAlertDialog;
import com.calvario.teach.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The README's start command (not part of the test run): starts the app under Robolectric as
 * Android does (HDBaseApplication, its start services, then the launcher) and prints what the
 * screen shows. -Dhost=URL points HDHttpConfig at a local server instead of the environment's.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.idle();
        AppHost.runStartedServices();
        String host = System.getProperty("host");
        // An empty -Dhost= is treated as not given.
        if (host != null && !host.isEmpty()) {
            AppHost.useServer(host);
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 30 s for the launcher to hand over by finishing, or for an HDAlertDialog to
        // show.
        settle(() -> main.isFinishing() || ShadowDialog.getLatestDialog() instanceof HDAlertDialog, 30000);
        Activity screen = main;
        if (main.isFinishing()) {
            // Once the launcher has finished, the next started activity is the screen to report.
            Activity home = AppHost.startNext();
            settle(() -> AppHost.content(home).getChildCount() > 0, 10000);
            screen = home;
        }
        System.out.println("screen: " + AppHost.describe(screen));
    }

    private static void settle(Callable<Boolean> done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // Idles at least once, may overrun the timeout by one 50 ms step, and returns without
        // failing when time runs out.
        do {
            AppHost.idle();
            Thread.sleep(50);
        } while (!done.call() && System.currentTimeMillis() < end);
    }
}
