/*
 * Tests App's core behaviour, mostly by drawing into real bitmaps. It covers loading modes,
 * groups, songs and presets, choosing a mode, rendering each effect, saving an effect's settings
 * from the settings dialog, the visualizer engine switch and the About page actions. Native
 * graphics mode makes drawn pixels real, so frames can be compared with sameAs. waitFor polls for
 * background loading, page opens the activity on a spinner position, and the two frame helpers
 * render 240 by 160 bitmaps. The OutputRefused shadow, enabled for one test, makes Visualizer
 * setup fail on session 0 and keeps the last accepted shadow so that test can feed it FFT data.
 */
package telvorix.visualplayer;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.Parcel;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.normedor.booster.increase.sound.Host;
import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.activity.MusicPlayerActivity;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.service.MusicPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import telvorix.visualplayer.activities.DocViewActivity;
import telvorix.visualplayer.effect.Effect;
import telvorix.visualplayer.effect.EffectFactory;
import telvorix.visualplayer.effect.VerticalBarsEffect;
import telvorix.visualplayer.model.EqualizerPreset;
import telvorix.visualplayer.model.ListItem;
import telvorix.visualplayer.model.Track;
import telvorix.visualplayer.model.VisualMode;
import telvorix.visualplayer.views.VisualizerSurfaceView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A device that refuses to capture the whole output mix (session 0). */
    @Implements(Visualizer.class)
    public static class OutputRefused extends ShadowVisualizer {
        /**
         * A static field holds the shadow for the most recent accepted session, so the test can
         * replace its data source after the service creates it.
         */
        static ShadowVisualizer last;

        @Implementation
        protected int native_setup(Object self, int session, int[] id, Parcel attribution) {
            // Returns a failing status for session 0, so the Visualizer cannot be created on the
            // output mix, while any other session is accepted.
            if (session == 0) return -3;
            last = this;
            return 0;
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 500 times 10 ms, about five seconds, idling the main looper between
        // checks so posted results land.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static MusicPlayerActivity page(int position) {
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spn_page)).setSelection(position);
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static Bitmap frame(VisualizerSurfaceView view) {
        Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        view.drawFrame(new Canvas(bitmap));
        return bitmap;
    }

    private static Bitmap frame(Effect effect, float level) {
        Bitmap bitmap = Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // One equal level per band the effect asks for.
        float[] levels = new float[effect.getLevelCount()];
        Arrays.fill(levels, level);
        // Drawing five frames on black, with the last one kept, lets effects whose output depends
        // on earlier frames settle.
        for (int i = 0; i < 5; i++) {
            canvas.drawColor(Color.BLACK);
            effect.draw(0, 0, 240, 160, canvas, levels);
        }
        return bitmap;
    }

    /**
     * Collects matching views depth first, in child order, including the root itself.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    @Test
    public void startLoadsModesGroupsAndSongs() throws InterruptedException {
        waitFor(() -> App.getTracks() != null);
        ArrayList<VisualMode> modes = App.getAllModes();
        assertEquals(6, modes.size());
        assertEquals(modes, App.getModes());
        assertSame(modes.get(0), App.getCurrentMode());
        assertEquals("Vertical Grounded Bars", modes.get(4).title);
        assertEquals(3, App.getGridItems().size());
        for (VisualMode m : modes) {
            assertTrue(App.getGridItems().contains(m.parent));
            assertFalse(m.category.name.isEmpty());
        }

        ArrayList<Track> tracks = App.getTracks();
        assertEquals(3, tracks.size());
        assertEquals("Blue River", tracks.get(1).name);
        // Track.index points into the player's playlist.
        assertEquals("Blue River", Constant.mListSongPlaylist.get(tracks.get(1).index).getNameSong());
        assertEquals("/sdcard/Music/song2.mp3", Constant.mListSongPlaylist.get(1).getSongpath());
        ArrayList<ListItem> items = App.getListItems();
        assertSame(tracks.get(0), items.get(0).item);
        // The list holds the three tracks first and then the six modes, so index 3 + 5 = 8 is the
        // last mode.
        assertSame(modes.get(5), items.get(8).item);
    }

    @Test
    public void presetsComeFromThePlayersEqualizer() throws InterruptedException {
        waitFor(() -> App.getTracks() != null);
        // Position 0 makes the play action start the first track.
        Constant.positionInAlbum = 0;
        app.startService(new Intent(app, MusicPlayerService.class).setAction(Constant.ACTION_PLAY));
        // The started service creates the equalizer, and App reads its five presets from the
        // device equalizer shadow.
        Host.startService(app);
        ArrayList<EqualizerPreset> presets = App.getEqualizerPresets();
        assertEquals(5, presets.size());
        assertEquals("Dance", presets.get(2).name);
        assertEquals(2, presets.get(2).index);
        ArrayList<ListItem> items = App.getListItems();
        // The presets come last in the list items, with Rock last of the five.
        assertEquals("Rock", items.get(items.size() - 1).title);
    }

    @Test
    public void choosingAModeChangesWhatTheViewDraws() {
        VisualizerSurfaceView view = new VisualizerSurfaceView(app);
        // A one-element array lets the lambda write the reported index.
        int[] told = {-1};
        App.setOnIndexChangedListener(index -> told[0] = index);
        ArrayList<VisualMode> modes = App.getAllModes();
        App.selectMode(app, modes.get(0));
        Bitmap before = frame(view);
        App.selectMode(app, modes.get(3));
        assertSame(modes.get(3), App.getCurrentMode());
        // The listener receives the mode's position in the list, here 3.
        assertEquals(3, told[0]);
        // The same view draws the newly chosen mode, so its frame changes.
        assertFalse(before.sameAs(frame(view)));
    }

    @Test
    public void everyEffectDrawsFromBandLevels() {
        // Separate instances for the silent and loud frames keep one frame's state from leaking
        // into the other.
        Effect[] quiet = EffectFactory.createAll(app), loud = EffectFactory.createAll(app);
        for (int e = 0; e < loud.length; e++) {
            Bitmap silent = frame(quiet[e], 0), playing = frame(loud[e], 60);
            int[] pixels = new int[240 * 160];
            playing.getPixels(pixels, 0, 240, 0, 0, 240, 160);
            // The effect's name labels the failure.
            assertTrue(loud[e].getName(), Arrays.stream(pixels).anyMatch(p -> p != Color.BLACK));
            assertFalse(loud[e].getName(), silent.sameAs(playing));
        }
    }

    @Test
    public void changedSettingIsSavedAndReloaded() {
        MusicPlayerActivity activity = page(6);
        App.selectMode(activity, App.getAllModes().get(3));
        VisualizerSurfaceView view = new VisualizerSurfaceView(app);
        Bitmap before = frame(view);

        activity.findViewById(R.id.settings).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> bars = find(dialog.getWindow().getDecorView(), SeekBar.class, new ArrayList<>());
        // Only visible settings have seek bars, so three are found.
        assertEquals(3, bars.size()); // width, damping, padding; the hidden ones are left out
        // Setting progress to 100 results in a saved bar width of 8, as checked below.
        bars.get(0).setProgress(100);
        ViewGroup layout = (ViewGroup) bars.get(0).getParent();
        // Clicks the second child of every LinearLayout beside the first seek bar. Afterwards the
        // saved fill colour reads as red.
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i) instanceof LinearLayout)
                ((ViewGroup) layout.getChildAt(i)).getChildAt(1).performClick();

        // A fresh effect reads its settings from storage, which proves they were saved rather than
        // only held in memory.
        Effect.Settings saved = new VerticalBarsEffect(app).getSettings();
        assertEquals(8f, saved.getFloat("KEY_BAR_WIDTH").value, 0.001f);
        assertEquals(Color.RED, saved.getColor("KEY_FILL_COLOR").value);
        assertFalse(before.sameAs(frame(view)));
    }

    @Test
    @Config(shadows = OutputRefused.class)
    public void engineFallsBackToThePlayerWhereOutputIsRefused() throws InterruptedException {
        SwitchCompat engine = (SwitchCompat) page(6).findViewById(R.id.engineswitch);
        engine.performClick();
        assertFalse(engine.isChecked());
        // The refused output session makes the switch fall back to mode 1, and that choice is
        // saved.
        assertEquals(1, App.preferences.getInt("telvorix.visualplayer.KEY_VISUALIZER_MODE", -1));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("doesn't support"));

        // mode 1 follows the player's session and turns its FFT into band levels
        waitFor(() -> App.getTracks() != null);
        app.startService(new Intent(app, MusicPlayerService.class).setAction(Constant.ACTION_PLAY));
        Host.startService(app);
        // Later FFT reads from the visualizer following the player's session come from this
        // source.
        OutputRefused.last.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // In Visualizer FFT bytes, bin k keeps its real part at 2k and its imaginary part
                // at 2k + 1. So bin 5 is (60, 80), whose magnitude is sqrt(3600 + 6400) = 100.
                fft[10] = 60; // bin 5
                fft[11] = 80;
                return Visualizer.SUCCESS;
            }
        });
        float[] levels = new float[36];
        App.visualizer.getLevels(levels);
        assertEquals(100f, levels[3], 0.001f);
        // The neighbouring levels stay at zero, so only level 3 takes bin 5's energy.
        assertEquals(0f, levels[2] + levels[4], 0.001f);
    }

    @Test
    public void featureRequestEndsUnpaid() {
        page(7).findViewById(R.id.app).performClick();
        // The billing service answers every purchase as unpaid, so the request ends with this
        // toast.
        assertEquals("The feature was not bought.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutPageOpensTheLicenceDocument() {
        MusicPlayerActivity activity = page(7);
        activity.findViewById(R.id.licenceLink).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Builds the document activity from the intent the link started, so its extras pick the
        // licence.
        DocViewActivity doc = Robolectric.buildActivity(DocViewActivity.class, intent).setup().get();
        assertEquals("Apache Licence v2", ((TextView) doc.findViewById(R.id.docTitle)).getText().toString());
        assertEquals(doc.getText(R.string.licence_text).toString(),
                ((TextView) doc.findViewById(R.id.docText)).getText().toString());
    }
}
