/*
 * Exercises the booster's jobs from the user's side under Robolectric: the first-run guide, the
 * dial that raises stream volumes and reports a percentage, the mode tab that picks the stream,
 * the shortcut screen, the rate dialog on back, and the language switch. The tests share one
 * AudioManager and the app's SharedPreferences through the test application. Each test sets the
 * volumes and preference keys it needs before building activities. It then moves the main looper's
 * clock with idle so that timed runs can finish.
 */
package com.normedor.booster.increase.sound;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.normedor.booster.increase.sound.activity.GuideActivity;
import com.normedor.booster.increase.sound.activity.LanguageActivity;
import com.normedor.booster.increase.sound.activity.MainActivity;
import com.normedor.booster.increase.sound.activity.ResultActivity;
import com.normedor.booster.increase.sound.activity.ShortcutActivity;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.librate.rateappv1.RateFiveStar;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;
import com.normedor.booster.increase.sound.view.Croller;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoosterJobsTest {
    /**
     * Stream volumes live in this shared AudioManager, so each test sets the volumes it relies on
     * before it opens a screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void freshTabs() {
        // The static tab index outlives each test's activities, so it is reset to the first tab
        // before every test.
        Constant.currentPos = 0;
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that come due on the way;
     * idle(0) runs only the tasks already due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Each call consumes one recorded start from the activity. It returns that start's class name,
     * or null when nothing more was started.
     */
    private static String nextStarted(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private MainActivity main() {
        // Clearing INTRO skips the guide redirect that firstRunShowsTheGuideOnce checks.
        SharedPreferencesUtil.setTagEnable(app, "INTRO", false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted during setup, so the tabs and the spinner are in place before the
        // test touches them.
        idle(0);
        return a;
    }

    @Test
    public void firstRunShowsTheGuideOnce() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(GuideActivity.class.getName(), nextStarted(first));
        assertTrue(first.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guide));
        assertTrue(guide.isFinishing());

        // A third start redirects nowhere, so pressing the guide's start button must have recorded
        // that the guide was seen.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(nextStarted(second));
        assertFalse(second.isFinishing());
    }

    @Test
    public void dialBoostsTheStreamAndShowsTheResultOrOnlyToastsAtMax() {
        // A device's maxima: music 15, the other streams 7.
        SharedPreferencesUtil.setTagValueInt(app, "CURRENT_MODE", 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        MainActivity a = main();
        Croller dial = (Croller) a.findViewById(R.id.imv_booster_all);
        dial.performClick();
        idle(2500);
        // Partway through the run the dial is moving but music is still at 5, so the volume is
        // raised only when the dial finishes.
        assertTrue(dial.getProgress() > 2 && dial.getProgress() < 15);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // After 5.5 s in all, the dial is back at 0, music is at its maximum of 15, and
        // ResultActivity has been started.
        idle(3000);
        assertEquals(0, dial.getProgress());
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        // 67 is (15 − 5) / 15 = 66.7 % rounded up.
        assertEquals(67, result.getIntExtra("PERCENT", 0));

        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("Boosted 67 %", ((TextView) r.findViewById(R.id.txv_result_percent)).getText().toString());
        r.findViewById(R.id.btn_result_close).performClick();
        assertTrue(r.isFinishing());

        // Music is now at its maximum, so this run only shows the toast and starts no result
        // screen.
        dial.performClick();
        idle(6000);
        assertEquals("The Device has boosted for media!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));

        int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING, AudioManager.STREAM_SYSTEM,
                AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM};
        // Volumes 4, 6, 5, 3 and 2 go to music, ring, system, notification and alarm, in that
        // order.
        for (int i = 0; i < 5; i++) audio.setStreamVolume(streams[i], new int[]{4, 6, 5, 3, 2}[i], 0);
        ((Spinner) a.findViewById(R.id.spn_type_booster)).setSelection(5);
        // Lets the spinner's posted selection callback run before the dial is tapped.
        idle(0);
        dial.performClick();
        idle(6000);
        // 54 matches the five streams taken together: they sum to 20 out of 15 + 4 × 7 = 43 steps,
        // so (43 − 20) / 43 = 53.5 %, rounded up to 54.
        assertEquals(54, shadowOf(a).getNextStartedActivity().getIntExtra("PERCENT", 0));
    }

    @Test
    public void secondTapWhileTheDialRunsStartsNoSecondRun() {
        SharedPreferencesUtil.setTagValueInt(app, "CURRENT_MODE", 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Croller dial = (Croller) main().findViewById(R.id.imv_booster_all);
        dial.performClick();
        idle(1000);
        dial.performClick();
        idle(1500);
        // Progress 6 is read 2.5 s after the first tap, which shows that the first run is still
        // going at its own pace despite the tap at 1 s.
        assertEquals(6, dial.getProgress());
    }

    @Test
    public void modeChosenInTheModeTabDrivesBoosterAndShortcut() {
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        MainActivity a = main();
        a.findViewById(R.id.layout_mode).performClick();
        idle(500);
        ListView modes = (ListView) a.findViewById(R.id.lv_boost_mode);
        // With no CURRENT_MODE saved, the mode list opens with item 5 checked.
        assertTrue(modes.isItemChecked(5));
        shadowOf(modes).performItemClick(4);
        // Tapping item 4 saves it at once, before any tab change.
        assertEquals(4, SharedPreferencesUtil.getTagValueInt(app, "CURRENT_MODE", -1));

        a.findViewById(R.id.layout_volume).performClick();
        idle(500);
        // The booster tab's spinner picks up the mode that was saved on the mode tab.
        assertEquals(4, ((Spinner) a.findViewById(R.id.spn_type_booster)).getSelectedItemPosition());
        assertEquals(4, SharedPreferencesUtil.getTagValueInt(app, "CURRENT_MODE", -1));

        Intent shortcut = new Intent();
        // These are launcher-style bounds; without bounds, ShortcutActivity finishes at once, as
        // BoosterScreensTest shows.
        shortcut.setSourceBounds(new Rect(10, 20, 90, 100));
        ShortcutActivity s = Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup().get();
        // Seven seconds let the shortcut's boost run to its end.
        idle(7000);
        // Mode 4 drives the alarm stream, which the shortcut raised to its maximum, while music
        // stays at 4.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        // alarm at 3 of 7
        assertEquals("Volume Booster : Boosted 58 %", ((TextView) s.findViewById(R.id.txv_result)).getText().toString());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backAsksForStarsUntilRated() {
        MainActivity stays = main();
        stays.onBackPressed();
        RateFiveStar asked = (RateFiveStar) ShadowDialog.getLatestDialog();
        // Backing out of the dialog closes it and keeps MainActivity open.
        asked.onBackPressed();
        idle(1500);
        assertFalse(asked.isShowing());
        assertFalse(stays.isFinishing());

        MainActivity low = main();
        low.onBackPressed();
        RateFiveStar stars = (RateFiveStar) ShadowDialog.getLatestDialog();
        assertTrue(stars.isShowing());
        // Three stars close the activity without opening the store, and rated stays unset.
        stars.findViewById(R.id.star_3).performClick();
        idle(1500);
        assertTrue(low.isFinishing());
        assertNull(nextStarted(low));
        assertFalse(SharedPreferencesUtil.isTagEnable(app, "rated", false));

        MainActivity high = main();
        high.onBackPressed();
        // Five stars set rated and open the store page for this package.
        ShadowDialog.getLatestDialog().findViewById(R.id.fr_star_5).performClick();
        idle(1500);
        assertTrue(SharedPreferencesUtil.isTagEnable(app, "rated", false));
        Intent store = shadowOf(high).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // Counts the dialogs shown so far; once rated, back finishes MainActivity without showing
        // another.
        int shown = ShadowDialog.getShownDialogs().size();
        MainActivity rated = main();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private String boosterTabLabel() {
        // Builds a fresh MainActivity on each call and reads the booster tab's label, which is the
        // third child of layout_volume.
        return ((TextView) ((ViewGroup) main().findViewById(R.id.layout_volume)).getChildAt(2)).getText().toString();
    }

    @Test
    public void languageTapSavesAppliesAndReopensTheBoosterAndTheAppStartsInIt() {
        LanguageActivity l = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // The language list has two entries; tapping item 1 saves LANGUAGE as 1, restarts
        // MainActivity and closes the list.
        assertEquals(2, ((ListView) l.findViewById(R.id.lv_language)).getAdapter().getCount());
        shadowOf((ListView) l.findViewById(R.id.lv_language)).performItemClick(1);
        assertEquals(1, SharedPreferencesUtil.getTagValueInt(app, "LANGUAGE", 0));
        assertEquals(MainActivity.class.getName(), nextStarted(l));
        assertTrue(l.isFinishing());
        assertEquals("Tăng âm", boosterTabLabel());

        // A new start: the device's language, then the app's own start.
        Configuration device = new Configuration(app.getResources().getConfiguration());
        device.setLocale(Locale.ENGLISH);
        // Setting English on the shared resources drops the saved language. Calling onCreate on
        // the application then applies the saved language again.
        app.getResources().updateConfiguration(device, app.getResources().getDisplayMetrics());
        assertEquals("Booster", boosterTabLabel());
        app.onCreate();
        assertEquals("Tăng âm", boosterTabLabel());
    }
}
