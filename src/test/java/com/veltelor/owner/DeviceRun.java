/*
 * Launches the app from its launcher intent against an ApiStub server and follows each activity
 * the current screen starts until none is started. It then prints a text dump of the visible views
 * of the last screen. The server starts once per class and the baseUrl property is set before the
 * app exists. Between screens the main looper is driven for a fixed time rather than until a
 * condition holds.
 */
package com.veltelor.owner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelor.owner.activity.StartActivity;
import com.veltelor.stubs.ApiStub;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Paths;
import java.time.Duration;

/**
 * The host's start, not a test (surefire's default patterns leave it out): starts the API stand-in,
 * points the app at it, then launches the app as a device would and prints the screen it shows.
 * Run: mvn -q test -Dtest=DeviceRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding, as on a device
public class DeviceRun {
    private static ApiStub stub;

    @BeforeClass
    public static void startStub() { // runs before Robolectric creates MyApplication
        // Serves the same default data as ApiTest, but no user is logged in, so the app starts as
        // a fresh install would.
        stub = new ApiStub(Paths.get("stubs/data.json")).start(0);
        System.setProperty("baseUrl", stub.baseUrl());
        System.out.println("API stand-in at " + stub.baseUrl());
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Test
    public void run() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.veltelor.owner", StartActivity.class.getName());
        // setup() takes the activity through create, start and resume, as a real launch does.
        Activity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the splash
        // follows the app's screens as they are started, until one stays; others are only named
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // An intent without a component, such as an implicit one, gives an empty name and is
            // therefore only printed.
            String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (!name.startsWith("com.veltelor.owner.")) {
                System.out.println("(not followed: " + intent + ")");
                continue;
            }
            // Each followed screen is built from the very intent that started it, so its extras
            // reach it.
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            settle();
        }
        StringBuilder out = new StringBuilder("\n==== screen: " + activity.getClass().getSimpleName() + "\n");
        dump(activity.getWindow().getDecorView(), out);
        System.out.println(out.append("===="));
    }

    /** Runs the main looper for a while so that replies and images come in. */
    private static void settle() throws InterruptedException {
        // 300 rounds of idle plus a 10 ms sleep give background replies and image loads about
        // three seconds, without checking whether they arrived.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void dump(View view, StringBuilder out) {
        // isShown is false for a hidden view or one under a hidden parent, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) return;
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            // EditText is tested before TextView because it is a subclass of it. An empty field
            // prints its hint instead.
            out.append("[field] ").append(edit.length() > 0 ? edit.getText() : "(hint) " + edit.getHint()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            // An image is reported by the drawable's intrinsic size and class, or as empty when no
            // drawable is set.
            out.append("[image] ").append(d == null ? "empty" : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight()
                    + " " + d.getClass().getSimpleName()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, so the dump follows the layout
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
