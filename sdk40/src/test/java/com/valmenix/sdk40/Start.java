/*
 * Runs the nested Screen test from a plain main method through JUnitCore. Screen builds
 * MainActivity, draws its decor view into a bitmap and writes it as a PNG. Failure traces go to
 * standard error, and the exit code is 0 only when every test passed.
 */
package com.valmenix.sdk40;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the demo's launcher activity inside Robolectric, saves the screen as a PNG and prints what shows. */
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void start() throws Exception {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // setup() has already run layout, so the decor view has its size; the class's native
            // graphics mode makes this draw real pixels into the bitmap.
            decor.draw(new Canvas(bitmap));
            String png = "target/sdk40-screen.png";
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 is ignored; the path is relative to the
                // working directory, and its folder must exist.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Showing: " + activity.getClass().getName() + " (" + activity.getTitle() + "), screen saved to " + png);
        }
    }
}
