/*
 * Drives the app end to end from a plain main method by running the nested Run test through
 * JUnitCore, which gives it the Robolectric runner and its Android environment. The entry argument
 * travels to the test as a system property. The test picks the starting intent from it, and launch
 * then builds each activity in turn, following the next explicit intent it starts. The last
 * activity's decor view is drawn into a bitmap and written as a PNG. Any failure traces are
 * printed, and the process exit code reports success as 0 and failure as 1.
 */
package com.normedor.booster.increase.sound;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.normedor.booster.increase.sound.activity.MainActivity;
import com.normedor.booster.increase.sound.activity.MusicPlayerActivity;
import com.normedor.booster.increase.sound.activity.ShortcutActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app inside Robolectric as a device would: MyApp (through HostApp), then the launcher
 * activity, or with an argument MusicPlayerActivity ("player") or the home-screen shortcut
 * ("shortcut"). Follows the activities the app opens, saves the screen to target/screen.png and
 * prints which activity shows.
 */
public class Start {
    public static void main(String[] args) {
        // JUnitCore creates the test class itself and cannot pass arguments to it, so the entry is
        // handed over as a property. An empty value means the launcher path.
        System.setProperty("start.entry", args.length > 0 ? args[0] : "");
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // A nonzero exit code lets a calling script see that the run failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            String entry = System.getProperty("start.entry", "");
            Intent intent;
            if (entry.equals("player")) {
                intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerActivity.class);
            } else if (entry.equals("shortcut")) {
                intent = new Intent("com.normedor.booster.increase.sound.shortcut")
                        .setClass(RuntimeEnvironment.getApplication(), ShortcutActivity.class);
                // A home-screen launch carries the icon's bounds, here a 160 by 160 square at (40,
                // 300).
                intent.setSourceBounds(new Rect(40, 300, 200, 460));
            } else {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
            }
            Activity activity = launch(intent);
            System.out.println("Showing: " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            // createBitmap rejects zero sizes, so an unlaid-out decor view still gets a 1 by 1
            // bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                    Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist or opening the stream throws.
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png.getAbsolutePath());
        }

        /** Starts the activity, runs the service it starts, lets it settle and follows what it opens. */
        private static Activity launch(Intent intent) throws Exception {
            Activity activity = null;
            // At most four activities are followed, and the loop stops early once nothing further
            // is started.
            for (int hop = 0; intent != null && hop < 4; hop++) {
                // Building needs the concrete class, which comes from the intent's explicit
                // component.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class);
                Activity next = Robolectric.buildActivity(type, intent).setup().get();
                Host.startService(next);
                // idleFor advances the looper clock, so delayed posts such as timers fire. The
                // real sleep gives background threads time to post results, and the second idle
                // runs those posts.
                shadowOf(next.getMainLooper()).idleFor(Duration.ofSeconds(8));
                Thread.sleep(300);
                shadowOf(next.getMainLooper()).idle();
                activity = next;
                // This removes the started intent from the shadow's queue, so each hop sees only
                // what the newest activity started.
                intent = shadowOf(next).getNextStartedActivity();
                if (intent != null && intent.getComponent() == null) {
                    intent = null; // a link or share for another app
                }
            }
            return activity;
        }
    }
}
