/*
 * Runs the app once under Robolectric with native graphics. It empties the data folder, serves the
 * feed folder over HTTP and resolves the launcher activity from the package manager's launch
 * intent. It then builds that activity through resume and runs the main looper until it is idle.
 * The decor view is drawn into a bitmap and written as PNG, and a depth-first walk prints every
 * non-empty text in visible views. The feed server is stopped at the end so its port is free for
 * the next run.
 */
package com.melvinex.horoscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (mvn -Pstart test), not a test: launches the launcher activity as the launcher would,
 * with the feed stand-in served, lets the main looper settle, saves target/start.png and prints
 * the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.install();
        Host.serveFeed(Host.FEED);
        Context context = RuntimeEnvironment.getApplication();
        // The activity class comes from the manifest's launcher entry, so this run follows any
        // change of launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives create, start, postCreate, resume and visible, as a real launch would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the work the activity posted while starting, such as fragment transactions, before
        // the screen is captured.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG matches the whole window.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(window, texts);
        System.out.println("Started " + launcher.getName() + "; screen saved to " + png.getAbsolutePath());
        System.out.println("On screen:" + texts);
        Host.stopFeed();
    }

    /**
     * The walk stops at any view that is not VISIBLE, so the whole subtree of a GONE or INVISIBLE
     * container is left out. Views with empty text add nothing.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
