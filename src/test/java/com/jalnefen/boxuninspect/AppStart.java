package com.jalnefen.boxuninspect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The app's start under Robolectric, its host here (README: "Start the app"); not part of the test
 * suite. Starts the server stand-in, the application and the manifest's launcher activity, idles
 * past its one-second wait, then prints the screen it routed to and saves it as screens/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The try-with-resources block closes the server even when a step below throws.
        try (StandInServer server = StandInServer.start()) {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity entry = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            // idleFor moves the paused looper clock 1100 ms ahead, so a task posted with a
            // one-second delay runs; at 999 ms it would not, and getNextStartedActivity would be
            // null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            Intent next = shadowOf(entry).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            // idle() runs only what is already queued, so a single call would miss replies that
            // other threads post later; sleeping 10 ms between calls for two seconds of wall time
            // gives those threads time to post.
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            View decor = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : Wait.texts(decor)) {
                System.out.println("  " + text);
            }
            // createBitmap refuses a zero width or height, so a decor view that was never laid out
            // (0 by 0) gets a 1 by 1 bitmap instead.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("screens/start.png");
            // The path is relative to the working directory; mkdirs returns false when screens
            // already exists, and that result is not needed.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Saved " + out.getAbsolutePath());
        }
    }
}
