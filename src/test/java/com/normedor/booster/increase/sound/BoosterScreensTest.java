/*
 * Checks the equalizer, settings and shortcut screens. openEqualizer first sets up MainActivity so
 * that its booster tab asks for MusicPlayerService, and lets Host deliver that start. It then
 * opens a second MainActivity with the FROM extra, which shows the equalizer tied to the running
 * service's Equalizer. Sliders are moved with real touch events through drag. Reopening the screen
 * checks that band levels, the on/off state and the chosen preset come back. The settings and
 * shortcut tests read the broadcasts, started activities and stream volumes that Robolectric
 * records.
 */
package com.normedor.booster.increase.sound;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.normedor.booster.increase.sound.activity.GuideActivity;
import com.normedor.booster.increase.sound.activity.LanguageActivity;
import com.normedor.booster.increase.sound.activity.MainActivity;
import com.normedor.booster.increase.sound.activity.SettingActivity;
import com.normedor.booster.increase.sound.activity.ShortcutActivity;
import com.normedor.booster.increase.sound.librate.rateappv1.RateFiveStar;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;
import com.normedor.booster.increase.sound.service.MusicPlayerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoosterScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Slider ids in band order, so bands[i] is the control for equalizer band i, as the band 0 and
     * band 1 checks show.
     */
    private final int[] bands = {R.id.eq_band50hz_seekbar, R.id.eq_band130hz_seekbar,
            R.id.eq_band320hz_seekbar, R.id.eq_band800hz_seekbar, R.id.eq_band2khz_seekbar};

    @Before
    public void noGuide() {
        // Clearing INTRO keeps MainActivity from redirecting to the guide.
        SharedPreferencesUtil.setTagEnable(app, "INTRO", false);
    }

    /** The "FROM" extra opens the equalizer; the booster tab has started the player service. */
    private MainActivity openEqualizer() {
        // This first activity records the service start that Host.startService delivers next.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.startService(app);
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("FROM", "RSActivity")).setup().get();
    }

    private int[] sliders(MainActivity a) {
        int[] p = new int[5];
        // Reads each band slider's progress in band order, on the 0 to 100 scale that the drags
        // show.
        for (int i = 0; i < 5; i++) p[i] = ((SeekBar) a.findViewById(bands[i])).getProgress();
        return p;
    }

    private void drag(SeekBar bar, float share) {
        // The track runs along the bar's height between its left and right padding, so share 0
        // lands at the bottom end (height − paddingLeft) and share 1 lands at paddingRight.
        int track = bar.getHeight() - bar.getPaddingLeft() - bar.getPaddingRight();
        float y = bar.getHeight() - bar.getPaddingLeft() - share * track;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, move the thumb to that position.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
    }

    @Test
    public void switchAndSliderDriveTheEqualizerAndSurviveReopening() {
        // Opened before the player service runs: nothing to set, so the controls are off.
        Robolectric.buildService(MusicPlayerService.class).create().destroy();
        // An equalizer opened with no service start delivered leaves both the slider and the
        // switch disabled, even after a drag.
        MainActivity cold = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("FROM", "RSActivity")).setup().get();
        drag((SeekBar) cold.findViewById(bands[0]), 0.75f);
        assertFalse(cold.findViewById(bands[0]).isEnabled());
        assertFalse(cold.findViewById(R.id.image_on_off).isEnabled());

        MainActivity a = openEqualizer();
        // No start is pending now, so Host returns the running service, whose Equalizer the screen
        // drives.
        Equalizer eq = Host.startService(a).getEqualizer();
        SeekBar bass = (SeekBar) a.findViewById(R.id.eq_band50hz_seekbar);
        assertFalse(bass.isEnabled());
        // The switch turns the Equalizer on and enables the sliders.
        a.findViewById(R.id.image_on_off).performClick();
        assertTrue(eq.getEnabled());
        assertTrue(bass.isEnabled());

        drag(bass, 0.75f);
        assertEquals(75, bass.getProgress());
        // Slider positions 0 to 100 map to −1500 to 1500 mB. 75 gives (75 − 50) × 30 = 750, shown
        // as +7 db with the half dB dropped; 25 likewise gives −750 and −7 db.
        assertEquals(750, eq.getBandLevel((short) 0));
        assertEquals("+7 db", ((TextView) a.findViewById(R.id.eq_band50hz_gain_text)).getText().toString());
        drag((SeekBar) a.findViewById(R.id.eq_band130hz_seekbar), 0.25f);
        assertEquals(-750, eq.getBandLevel((short) 1));
        assertEquals("-7 db", ((TextView) a.findViewById(R.id.eq_band130hz_gain_text)).getText().toString());

        // A new equalizer screen brings back both slider positions and the switch's on state;
        // switching off there turns the Equalizer off again.
        MainActivity again = openEqualizer();
        assertEquals(75, sliders(again)[0]);
        assertEquals(25, sliders(again)[1]);
        assertTrue(again.findViewById(bands[0]).isEnabled());
        again.findViewById(R.id.image_on_off).performClick();
        assertFalse(eq.getEnabled());
        assertFalse(again.findViewById(bands[0]).isEnabled());
    }

    @Test
    public void presetSetsTheSlidersAndIsChosenAgainOnReopening() {
        MainActivity a = openEqualizer();
        Spinner presets = (Spinner) a.findViewById(R.id.spinnerPreset);
        // Spinner position 0 is Custom, so position 2, Classical, is equalizer preset 1.
        assertEquals("Classical", presets.getItemAtPosition(2));
        presets.setSelection(2);
        // Runs the posted selection callback that applies the preset.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, Host.startService(a).getEqualizer().getCurrentPreset());
        // Classical's levels 500, 300, -200, 400, 400 mB on -1500..1500
        int[] classical = {66, 60, 43, 63, 63};
        assertEquals(Arrays.toString(classical), Arrays.toString(sliders(a)));

        MainActivity again = openEqualizer();
        // Reopening selects Classical again and shows its levels.
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerPreset)).getSelectedItemPosition());
        assertEquals(Arrays.toString(classical), Arrays.toString(sliders(again)));

        // One drag right after the preset drops back to Custom and stays.
        again.findViewById(R.id.image_on_off).performClick();
        drag((SeekBar) again.findViewById(bands[1]), 0.9f);
        // Only band 1 moves, to 90; the other bands keep Classical's values, and the spinner goes
        // back to Custom at position 0.
        classical[1] = 90;
        MainActivity custom = openEqualizer();
        assertEquals(0, ((Spinner) custom.findViewById(R.id.spinnerPreset)).getSelectedItemPosition());
        assertEquals(Arrays.toString(classical), Arrays.toString(sliders(custom)));
    }

    @Test
    public void settingsRowsDoTheirJobs() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.create_shortcut).performClick();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        // The install broadcast carries an inner intent whose action is the one ShortcutActivity
        // is opened with in the shortcut test.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.getAction());
        assertEquals("com.normedor.booster.increase.sound.shortcut",
                ((Intent) sent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getAction());

        s.findViewById(R.id.setting_policy).performClick();
        Intent policy = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy row opens an https page with ACTION_VIEW.
        assertEquals("https", policy.getData().getScheme());

        s.findViewById(R.id.setting_rate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateFiveStar);

        // The language and tip rows each start their screen and finish settings, so the tip row is
        // tried on a new SettingActivity.
        s.findViewById(R.id.setting_language_container).performClick();
        assertEquals(LanguageActivity.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());

        SettingActivity t = Robolectric.buildActivity(SettingActivity.class).setup().get();
        t.findViewById(R.id.setting_tip).performClick();
        assertEquals(GuideActivity.class.getName(),
                shadowOf(t).getNextStartedActivity().getComponent().getClassName());
        assertTrue(t.isFinishing());
    }

    @Test
    public void shortcutRaisesTheModeStreamAndShowsTheResultOnlyWithBounds() {
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
        SharedPreferencesUtil.setTagValueInt(app, "CURRENT_MODE", 0);
        Intent intent = new Intent("com.normedor.booster.increase.sound.shortcut");
        intent.setSourceBounds(new Rect(10, 20, 90, 100));
        // The activity is only created, not started: the result view is not there yet and back is
        // ignored.
        ActivityController<ShortcutActivity> c = Robolectric.buildActivity(ShortcutActivity.class, intent).create();
        ShortcutActivity s = c.get();
        assertNull(s.findViewById(R.id.txv_result));
        s.onBackPressed();
        assertFalse(s.isFinishing());

        c.start().resume().visible();
        // After resume, seven seconds let the boost finish.
        shadowOf(getMainLooper()).idleFor(7, TimeUnit.SECONDS);
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Mode 0 raises only music, from 3 to 15, while ring keeps 2.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        TextView result = (TextView) s.findViewById(R.id.txv_result);
        assertTrue(result.isShown());
        // 80 is (15 − 3) / 15.
        assertEquals("Volume Booster : Boosted 80 %", result.getText().toString());
        s.findViewById(R.id.imv_cancle).performClick();
        assertTrue(s.isFinishing());

        // Opened without source bounds, ShortcutActivity finishes during setup.
        assertTrue(Robolectric.buildActivity(ShortcutActivity.class).setup().get().isFinishing());
    }
}
