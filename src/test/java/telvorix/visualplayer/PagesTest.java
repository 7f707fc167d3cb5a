/*
 * Tests each page of the player's page spinner by its position. Position 0 holds tracks, 1 groups,
 * 2 modes, 3 a search over all modes, 4 equalizer presets, 5 a search over everything, 6 settings
 * and 7 about. open must come first in each test: it builds the activity, selects the page and
 * stores the shared activity and list fields. type, row and rows all read those fields. The list
 * pages are checked for narrowing by typed text and for restoring on empty text, and each tap is
 * checked for its effect on App, Constant, the player service or the saved preferences.
 */
package telvorix.visualplayer;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.normedor.booster.increase.sound.Host;
import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.activity.MusicPlayerActivity;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.service.MusicPlayerService;
import com.normedor.booster.increase.sound.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import telvorix.visualplayer.fragment.VisualModeFragment;
import telvorix.visualplayer.model.VisualMode;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * These titles are in the order the app loads its tracks, so City Nights is position 2 and
     * Blue River is position 1.
     */
    private static final List<String> SONGS = Arrays.asList("Morning Light", "Blue River", "City Nights");
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicPlayerActivity activity;
    /**
     * This is only set when the open page's root is a RecyclerView, so it keeps an earlier page's
     * list otherwise.
     */
    private RecyclerView list;

    /** Opens the player on a page (spinner position) and waits for its list to be filled. */
    private View open(int page) throws InterruptedException {
        activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spn_page)).setSelection(page);
        // Idling runs the fragment change that the selection posts, which must happen before the
        // page's view is looked up.
        shadowOf(getMainLooper()).idle();
        View view = activity.getFragmentManager().findFragmentById(R.id.page_container).getView();
        if (view instanceof RecyclerView) {
            list = (RecyclerView) view;
            // The adapter arrives from background loading posted to the main looper. The wait
            // polls for up to 500 times 10 ms, about five seconds, idling between checks.
            for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
        }
        return view;
    }

    private void startPlayer() throws InterruptedException {
        // Waits up to about five seconds for tracks before the player service starts, without
        // idling the looper.
        for (int i = 0; i < 500 && App.getTracks() == null; i++)
            Thread.sleep(10);
        app.startService(new Intent(app, MusicPlayerService.class));
        Host.startService(app);
    }

    private void type(String query) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, false);
    }

    private TextView row(int i) {
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create child views for
        // its current items. Without it, getChildAt returns null after the data changes.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (TextView) list.getChildAt(i).findViewById(android.R.id.text1);
    }

    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        // Every item must fit on the 1920-pixel page, because only laid-out rows exist as
        // children.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            titles.add(row(i).getText().toString());
        return titles;
    }

    private static List<String> titles(List<VisualMode> modes) {
        List<String> titles = new ArrayList<>();
        for (VisualMode m : modes) titles.add(m.title);
        return titles;
    }

    private String nextServiceAction() {
        // This removes the service intent from the queue, so each call sees the next one started.
        return shadowOf(app).getNextStartedService().getAction();
    }

    @Test
    public void tracksNarrowAndATapPlaysThatTrack() throws InterruptedException {
        open(0);
        assertEquals(SONGS, rows());
        // Matching ignores case, so "bLUE" finds Blue River.
        type("bLUE");
        assertEquals(Arrays.asList("Blue River"), rows());
        type("");
        assertEquals(SONGS, rows());

        // the row's track, not the row's place in the narrowed list
        type("city");
        row(0).performClick();
        // City Nights is row 0 of the narrowed list but track 2 of the full list.
        assertEquals(2, Constant.positionInAlbum);
        assertEquals(Constant.ACTION_PLAY, nextServiceAction());
    }

    @Test
    public void groupsNarrowAndATapShowsThatGroupsModes() throws InterruptedException {
        open(1);
        assertEquals(Arrays.asList("Bars", "Lines", "Shapes"), rows());
        // Text matches anywhere in a title, so "ape" finds Shapes.
        type("ape");
        assertEquals(Arrays.asList("Shapes"), rows());
        type("");
        assertEquals(3, rows().size());

        type("lines");
        row(0).performClick();
        List<VisualMode> expected = new ArrayList<>();
        // After the tap, App's current mode list should hold exactly the Lines group's modes from
        // the full list.
        for (VisualMode m : App.getAllModes())
            if (m.parent.title.equals("Lines")) expected.add(m);
        assertFalse(expected.isEmpty());
        assertEquals(expected, App.getModes());
    }

    @Test
    public void modesMarkTheCurrentOneAndATapChoosesIt() throws InterruptedException {
        open(2);
        List<String> all = titles(App.getModes());
        assertEquals(all, rows());
        int current = all.indexOf(App.getCurrentMode().title);
        assertTrue(row(current).isActivated());
        // The mask keeps only the bold bit, so a bold-italic face would also pass.
        assertEquals(Typeface.BOLD, row(current).getTypeface().getStyle() & Typeface.BOLD);

        // Takes index 1 when the current mode is index 0, and index 0 otherwise, so other always
        // differs from the current mode.
        VisualMode other = App.getModes().get(current == 0 ? 1 : 0);
        type(other.title);
        assertEquals(Arrays.asList(other.title), rows());
        type("");
        assertEquals(all, rows());

        type(other.title);
        row(0).performClick();
        assertSame(other, App.getCurrentMode());
        // App's new mode list comes back to the page, unfiltered
        assertEquals(all, rows());
        assertTrue(row(all.indexOf(other.title)).isActivated());
        assertFalse(row(current).isActivated());

        // The plain mode list: text typed before its list is built filters nothing
        VisualModeFragment plain = VisualModeFragment.newInstance();
        // commitNow attaches the fragment at once, before any list is built for it.
        activity.getFragmentManager().beginTransaction().replace(R.id.page_container, plain).commitNow();
        // false means the text was not handled.
        assertFalse(plain.onQueryTextChange(other.title));
    }

    @Test
    public void modeSearchMatchesTitleCategoryAndGroup() throws InterruptedException {
        open(3);
        // With App's mode list emptied, this page still lists every mode, so it reads the full
        // list.
        App.setModes(new ArrayList<VisualMode>());
        assertEquals(titles(App.getAllModes()), rows());

        // "<title> <category> <group>": a category followed by a group matches across both
        type("classic bars");
        List<VisualMode> expected = new ArrayList<>();
        for (VisualMode m : App.getAllModes())
            if (m.category.name.equals("Classic") && m.parent.title.equals("Bars")) expected.add(m);
        assertFalse(expected.isEmpty());
        assertEquals(titles(expected), rows());

        row(0).performClick();
        assertSame(expected.get(0), App.getCurrentMode());
        // Choosing here restores App's mode list to all modes.
        assertEquals(App.getAllModes(), App.getModes());
    }

    @Test
    public void presetsNarrowAndATapAppliesAndRecordsThePreset() throws InterruptedException {
        // The player service must already be running so the presets page can read its equalizer.
        startPlayer();
        open(4);
        // These are the preset names ShadowDeviceEqualizer reports.
        assertEquals(Arrays.asList("Normal", "Classical", "Dance", "Flat", "Rock"), rows());
        type("ROCK");
        assertEquals(Arrays.asList("Rock"), rows());
        type("");
        assertEquals(5, rows().size());

        row(4).performClick();
        assertEquals(4, MusicPlayerService.getInstance().getEqualizer().getCurrentPreset());
        // The stored preset position is one-based text, so index 4 is saved as "5".
        assertEquals("5", SharedPreferencesUtil.getpositionPresetEqualizer());
        assertEquals("1", SharedPreferencesUtil.getOn_SPPreIsCustomEqualizer());
        // Rock: 500, 300, -100, 300, 500 mB of -1500..1500
        String[] expected = {"66", "60", "46", "60", "66"};
        for (int i = 0; i < 5; i++)
            assertEquals(expected[i], SharedPreferencesUtil.mSP.getString("row_" + i, null));
    }

    @Test
    public void searchNarrowsAndATapDoesTheItemsJob() throws InterruptedException {
        startPlayer();
        open(5);
        int all = rows().size();
        // The search page lists three songs, every mode and five presets.
        assertEquals(SONGS.size() + App.getAllModes().size() + 5, all);
        type("river");
        assertEquals(Arrays.asList("Blue River"), rows());
        row(0).performClick();
        assertEquals(1, Constant.positionInAlbum);
        assertEquals(Constant.ACTION_PLAY, nextServiceAction());

        // The last mode gives a title that is unlikely to be a substring of an earlier row, so row
        // 0 is that mode.
        VisualMode mode = App.getAllModes().get(App.getAllModes().size() - 1);
        type(mode.title);
        row(0).performClick();
        assertSame(mode, App.getCurrentMode());

        type("dance");
        assertEquals(Arrays.asList("Dance"), rows());
        row(0).performClick();
        assertEquals(2, MusicPlayerService.getInstance().getEqualizer().getCurrentPreset());
        // Dance is index 2, saved one-based as "3".
        assertEquals("3", SharedPreferencesUtil.getpositionPresetEqualizer());

        type("");
        assertEquals(all, rows().size());
    }

    @Test
    public void rewindSwitchIsSaved() throws InterruptedException {
        View page = open(6);
        View rewind = page.findViewById(R.id.rewindswitch);
        rewind.performClick();
        // The preference defaults to true, so the first click stores false and the second stores
        // true.
        assertFalse(App.preferences.getBoolean("telvorix.visualplayer.KEY_REWIND_FIRST", true));
        rewind.performClick();
        assertTrue(App.preferences.getBoolean("telvorix.visualplayer.KEY_REWIND_FIRST", false));
    }

    @Test
    public void aboutShowsVersionAndYearAndShares() throws InterruptedException {
        View page = open(7);
        assertEquals("Version " + App.version, ((TextView) page.findViewById(R.id.text)).getText().toString());
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR),
                ((TextView) page.findViewById(R.id.grid_text)).getText().toString());

        page.findViewById(R.id.report).performClick();
        // The share goes out wrapped in a chooser, so the real share intent sits in its
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://"));
    }
}
