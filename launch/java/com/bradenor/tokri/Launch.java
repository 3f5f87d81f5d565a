/*
 * Walks the app's screens in a Robolectric test. A local server is started and its address is
 * placed in the system property named by HttpManager.SERVER_SETTING. SplashScreen is then built,
 * and each screen is settled, shown and followed to the next screen it starts, up to five screens.
 * settle drives the paused main looper and gives background threads real time. show lays the
 * window out at a fixed size, prints its texts through print and draws it into a PNG.
 * LocationActivity, which waits for input, gets its City field tapped and its dialog captured, and
 * the walk ends at any screen that starts nothing.
 */
package com.bradenor.tokri;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradenor.tokri.activity.LocationActivity;
import com.bradenor.tokri.activity.SplashScreen;
import com.bradenor.tokri.network.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start command (see README): starts the backend stand-in, launches SplashScreen under
 * Robolectric, lets each screen run its course, and for each screen it reaches prints the
 * screen's class and visible texts and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Launch {

    @Test
    public void launch() throws Exception {
        // Port 0 is passed to start, and the port actually used is read back with getPort to build
        // the URL.
        StandInServer server = StandInServer.start(0);
        System.setProperty(HttpManager.SERVER_SETTING, "http://127.0.0.1:" + server.getPort());
        File screens = new File("target/screens");
        screens.mkdirs();
        // setup takes the activity through create, start and resume, so the work queued by its
        // onCreate is waiting for the first settle.
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Ends after five screens or as soon as a screen starts nothing. Each pass settles first,
        // so the next intent is known before the screenshot is taken.
        for (int screen = 1; activity != null && screen <= 5; screen++) {
            Intent next = settle(activity);
            // File names carry the step number; for example, the first screen is saved as
            // 1-SplashScreen.png.
            String name = screen + "-" + activity.getClass().getSimpleName();
            show(activity.getClass().getName(), activity.getWindow().getDecorView(), new File(screens, name + ".png"));
            if (next == null && activity instanceof LocationActivity) {
                // The screen waits for the user: tap City, as the user would, to see the cities.
                activity.findViewById(R.id.medtActLocationCity).performClick();
                // The returned intent is ignored; this call only lets the click's dialog and any
                // load it triggers run before the dialog is captured.
                settle(activity);
                show("city list", ShadowDialog.getLatestDialog().getWindow().getDecorView(), new File(screens, name + "-cities.png"));
            }
            // The next screen is built from the intent's component class and is given the intent
            // itself, so its extras reach getIntent.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    /** Runs the screen's looper and threads for a while; returns the next screen it starts, if any. */
    private static Intent settle(Activity activity) throws InterruptedException {
        // At most 60 rounds, which is 6 seconds of looper time and about 3 seconds of real time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only advances the main looper, so this real sleep is what lets threads
            // started with new Thread make progress.
            Thread.sleep(50);
            // getNextStartedActivity removes the intent it returns. An intent without a component,
            // such as an ACTION_VIEW, is therefore dropped and the loop keeps waiting.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                return next;
        }
        return null;
    }

    private static void show(String title, View root, File png) throws Exception {
        // A fixed 480 by 800 frame gives every screenshot the same size, whatever size the window
        // would have on its own.
        int width = 480, height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        System.out.println("== " + title);
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void print(View view) {
        // Returning here skips the hidden view's whole subtree, so none of its children are
        // printed.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, so inputs still show what they ask for.
            CharSequence s = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (s != null && s.length() > 0)
                System.out.println("   " + s);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
