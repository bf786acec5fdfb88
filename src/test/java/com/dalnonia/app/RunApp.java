/*
 * Drives the app from its launch activity inside Robolectric and prints where it ends up. start()
 * builds LaunchActivity, then repeatedly takes the intent that the current screen started, builds
 * that activity from it, and runs the main looper until the new screen starts another one. The
 * loop stops when no intent was started or when the intent names no component. print() then walks
 * the last screen's view tree depth first.
 */
package com.dalnonia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnonia.app.module.splash.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not part of the suite: `mvn -B test -Dtest=RunApp` starts the app from its launcher with the
 * stand-in API server (also the device platform of cloud play), follows each screen it opens, and
 * prints what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void start() throws Exception {
        // Called before any activity is built, so the server is up, the base URL properties are
        // set and leftover static state is cleared.
        System.out.println("stand-in API server and device platform at " + StandIn.server().baseUrl());
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        System.out.println("opened " + activity.getClass().getName());
        Intent next;
        // An intent without a component, such as an implicit action, ends the loop and is only
        // printed below.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("opened " + activity.getClass().getName());
            // Allows up to 50 rounds of 100 ms of looper time, 5 s in all, for delayed posts; the
            // real 20 ms sleep lets other threads post back.
            for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        }
        if (next != null) {
            System.out.println("asked the system for " + next);
        }
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only ids above 0xffffff are looked up by entry name, since generated or unset ids have
        // no resource entry.
        String id = view.getId() > 0xffffff ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
