package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import contentserver.ContentServer;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the content server stand-in and runs the main looper until the app's background work lands. */
final class TestSupport {
    private TestSupport() {
    }

    static void startServer() throws Exception {
        try {
            ContentServer.start(ContentServer.PORT);
        } catch (BindException alreadyServed) {
            // another JVM on this machine serves the same data on the port
        }
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The limit is 20 s of wall-clock time. Each round sleeps so the background threads get
        // CPU time between drains of the main looper.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last drain runs whatever the final background step posted, even when done turned
        // true between an idle and a sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /** Like waitFor, also moving the clock on: Picasso hands loaded images to the main thread after a delay. */
    static void waitWithClock(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // A plain idle runs only tasks that are already due. Moving the clock 100 ms each
            // round lets delayed posts fire as well.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }

    /** Cancels a screen's banner carousel timer and runs the ticks it has posted, so a list stays where a test scrolls it. */
    static void stopCarousel(Object screen, String timerField) throws Exception {
        Field timer = screen.getClass().getDeclaredField(timerField);
        timer.setAccessible(true);
        ((Timer) timer.get(screen)).cancel();
        // A tick already running on the timer thread may still post after the cancel. The pause
        // lets it land so that idle runs it now and not during the test.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Bitmap draw(View view, String pngPath) throws Exception {
        Bitmap bitmap = shown(view);
        // A null path skips the PNG and only returns the drawn bitmap.
        if (pngPath != null) {
            try (FileOutputStream out = new FileOutputStream(pngPath)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return bitmap;
    }
}
