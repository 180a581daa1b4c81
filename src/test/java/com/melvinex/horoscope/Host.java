package com.melvinex.horoscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.melvinex.horoscope.util.Utility;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the device gives the app here: the installer's empty data folder, the feed server (a
 * folder served in process at the address the feed URL strings name) and time for background work.
 */
public final class Host {
    public static final File FEED = new File("stubs/feed");
    private static HttpServer sServer;

    private Host() {
    }

    /** Creates /data/data/&lt;package&gt;/ empty, as an install does, so the database asset is copied afresh. */
    public static void install() throws IOException {
        File data = new File("/data/data/com.melvinex.aries");
        if (data.exists()) {
            try (var paths = Files.walk(data.toPath())) {
                paths.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        if (!data.mkdirs()) {
            throw new IOException("cannot create " + data);
        }
    }

    /** Installs the app and starts it from its launcher activity. */
    public static MainActivity launch() throws IOException {
        return start().get();
    }

    public static ActivityController<MainActivity> start() throws IOException {
        install();
        // A new process shows no dialog: drop the progress dialog an earlier test left showing.
        Utility.hideProgressDialog();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Picks a swatch in the open colour picker and presses OK. */
    public static void pickColour(String colour) {
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> swatches = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(swatches, colour, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an entry of MainActivity and lets the screen it opens come up. */
    public static void open(MainActivity activity, int entry) {
        activity.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog that is not the progress dialog, or null. */
    public static AlertDialog messageDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    /** Serves the folder on 127.0.0.1:18089, as the feed stand-in does. */
    public static synchronized void serveFeed(File folder) throws IOException {
        stopFeed();
        sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        sServer.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        sServer.start();
    }

    public static synchronized void stopFeed() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    /** Runs the main looper until the condition holds, while background tasks go on. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
