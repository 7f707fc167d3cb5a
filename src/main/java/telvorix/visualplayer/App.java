/*
 * An Application subclass holds static shared state for the visual player and fills it at
 * start-up. onCreate sets the preferences, builds the modes and their groups synchronously from
 * EffectFactory and creates the visualizer. It then reads the device's songs on a new thread, so
 * callers of the static getters may see null until each list is published. selectMode and setModes
 * change the state and notify the single registered listener of each kind. showSettings builds a
 * dialog that edits the current mode's effect settings in place.
 */
package telvorix.visualplayer;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.object.SongStruct;
import com.normedor.booster.increase.sound.service.MusicPlayerService;

import java.util.ArrayList;

import telvorix.visualplayer.effect.Effect;
import telvorix.visualplayer.effect.EffectFactory;
import telvorix.visualplayer.helper.VisualizerHelper;
import telvorix.visualplayer.listener.OnDataChangedListener;
import telvorix.visualplayer.listener.OnIndexChangedListener;
import telvorix.visualplayer.model.EqualizerPreset;
import telvorix.visualplayer.model.GridItem;
import telvorix.visualplayer.model.ListItem;
import telvorix.visualplayer.model.Track;
import telvorix.visualplayer.model.VisualMode;

/**
 * The visual player's shared state: modes, songs, presets and the visualizer. Lists stay null
 * until loaded; the fragments poll them from background threads.
 */
public class App extends Application {

    /**
     * Preference key under which selectMode stores the current mode's title; loadModes reads it
     * back to restore that mode.
     */
    private static final String KEY_MODE = "telvorix.visualplayer.KEY_MODE";

    /** Group and category of each EffectFactory slot, by index into GROUPS and CATEGORIES. */
    private static final String[] GROUPS = {"Bars", "Lines", "Shapes"};
    /**
     * Indexed by EffectFactory slot: slot 0 belongs to GROUPS[1], Lines, and to CATEGORIES[0],
     * Classic.
     */
    private static final int[] GROUP_OF = {1, 2, 1, 0, 0, 2};
    private static final String[] CATEGORIES = {"Classic", "Modern"};
    private static final int[] CATEGORY_OF = {0, 1, 0, 0, 1, 1};

    /**
     * Colours offered for every colour setting in showSettings, one swatch each, in this order.
     */
    private static final int[] SWATCHES = {Color.WHITE, Color.RED, Color.rgb(255, 128, 0), Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public static SharedPreferences preferences;
    public static String version;
    public static String featureId;
    public static VisualizerHelper visualizer;

    /**
     * Volatile, so lists published by the loading thread are seen by other threads that read the
     * getters.
     */
    private static volatile ArrayList<VisualMode> allModes;
    private static volatile ArrayList<VisualMode> modes;
    private static volatile ArrayList<GridItem> gridItems;
    private static volatile VisualMode currentMode;
    private static volatile ArrayList<Track> tracks;
    private static volatile ArrayList<EqualizerPreset> equalizerPresets;

    /**
     * One listener of each kind; a second set call replaces the first.
     */
    private static OnDataChangedListener onDataChangedListener;
    private static OnIndexChangedListener onIndexChangedListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before loadModes, which reads the saved mode from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package leaves version empty rather than null.
            version = "";
        }
        featureId = getPackageName() + ".premium";

        // This runs on the calling thread, so the modes and currentMode exist before the
        // visualizer is created.
        loadModes(this);

        visualizer = new VisualizerHelper();
        visualizer.applyMode();

        final Context context = this;
        // The media query runs off the main thread; getTracks and getListItems return null until
        // it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadTracks(context);
            }
        }).start();
    }

    private static void loadModes(Context context) {
        ArrayList<GridItem> groups = new ArrayList<>();
        for (String title : GROUPS)
            groups.add(new GridItem(title));
        VisualMode.Category[] categories = new VisualMode.Category[CATEGORIES.length];
        for (int i = 0; i < categories.length; i++)
            categories[i] = new VisualMode.Category(CATEGORIES[i]);

        ArrayList<VisualMode> list = new ArrayList<>();
        // Slots that come back null are skipped, but i still indexes GROUP_OF and CATEGORY_OF, so
        // each table stays aligned with the factory's slots.
        Effect[] effects = EffectFactory.createAll(context);
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] == null)
                continue;
            // "VerticalGroundedBars" -> "Vertical Grounded Bars"
            String title = effects[i].getName().replaceAll("(?<=[a-z])(?=[A-Z])", " ");
            list.add(new VisualMode(title, categories[CATEGORY_OF[i]], groups.get(GROUP_OF[i]), effects[i]));
        }

        // The last matching title wins; with nothing saved or no match, the first mode stays
        // current.
        String saved = preferences.getString(KEY_MODE, null);
        VisualMode current = list.get(0);
        for (VisualMode m : list)
            if (m.title.equals(saved))
                current = m;

        // Fields are assigned only after the lists are complete, so a reader never sees a
        // half-built list. allModes and modes start as the same list object.
        gridItems = groups;
        allModes = list;
        modes = list;
        currentMode = current;
    }

    /** Reads the device's songs into Constant.mListSongPlaylist and the track list. */
    private static void loadTracks(Context context) {
        ArrayList<SongStruct> songs = new ArrayList<>();
        ArrayList<Track> list = new ArrayList<>();
        // The column order here fixes the cursor indices 0..7 read below.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
        // With no selection, arguments or sort order, every row of external audio is read in the
        // provider's default order.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SongStruct song = new SongStruct();
                song.setIdSong(cursor.getLong(0));
                song.setNameSong(cursor.getString(1));
                song.setNameArtist(cursor.getString(2));
                song.setAlbum(cursor.getString(3));
                song.setIdAbum(cursor.getLong(4));
                // Cover art is addressed by album id under the albumart content path.
                song.setUriCover(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), cursor.getLong(4)));
                song.setDurationSong(cursor.getLong(5));
                song.setSongpath(cursor.getString(6));
                song.setDisplay(cursor.getString(7));
                // The track's index is taken before the add, so it equals the song's position in
                // songs, for example 0 for the first song.
                list.add(new Track(song.getNameSong(), songs.size()));
                songs.add(song);
            }
            cursor.close();
        }
        // Both lists are published together at the end; a null cursor publishes two empty lists.
        Constant.mListSongPlaylist = songs;
        tracks = list;
    }

    public static ArrayList<VisualMode> getAllModes() {
        return allModes;
    }

    public static ArrayList<VisualMode> getModes() {
        return modes;
    }

    public static ArrayList<GridItem> getGridItems() {
        return gridItems;
    }

    public static VisualMode getCurrentMode() {
        return currentMode;
    }

    public static ArrayList<Track> getTracks() {
        return tracks;
    }

    /** The player's equalizer presets; null until MusicPlayerService and its Equalizer exist. */
    public static ArrayList<EqualizerPreset> getEqualizerPresets() {
        // The presets are built lazily, once: the list stays null while the service or its
        // Equalizer is missing and is cached after the first successful read.
        MusicPlayerService service = MusicPlayerService.getInstance();
        if (equalizerPresets == null && service != null && service.getEqualizer() != null) {
            Equalizer equalizer = service.getEqualizer();
            ArrayList<EqualizerPreset> list = new ArrayList<>();
            // Preset numbers are shorts, matching Equalizer.getPresetName and usePreset.
            for (short i = 0; i < equalizer.getNumberOfPresets(); i++)
                list.add(new EqualizerPreset(equalizer.getPresetName(i), i));
            equalizerPresets = list;
        }
        return equalizerPresets;
    }

    /** One item per track, mode and (once known) preset; null until the tracks are loaded. */
    public static ArrayList<ListItem> getListItems() {
        // The volatile field is read once, so the null check and the loop use the same list.
        ArrayList<Track> tracks = App.tracks;
        if (tracks == null)
            return null;
        ArrayList<ListItem> items = new ArrayList<>();
        for (Track t : tracks)
            items.add(new ListItem(t.name, t));
        // allModes is read without a check; loadModes has already set it in onCreate.
        for (VisualMode m : allModes)
            items.add(new ListItem(m.title, m));
        // The order is tracks, then all modes, then presets, which appear only once the service's
        // Equalizer is available.
        ArrayList<EqualizerPreset> presets = getEqualizerPresets();
        if (presets != null)
            for (EqualizerPreset p : presets)
                items.add(new ListItem(p.name, p));
        return items;
    }

    /** Replaces the modes shown and tells the OnDataChangedListener. */
    public static void setModes(ArrayList<VisualMode> list) {
        // Only the shown list is replaced; allModes keeps every mode, so a group can be filtered
        // again later.
        modes = list;
        if (onDataChangedListener != null)
            onDataChangedListener.onDataChanged();
    }

    /** Makes mode the current one, saves it and tells the OnIndexChangedListener its index. */
    public static void selectMode(Context context, VisualMode mode) {
        // The index is taken in allModes, not in the filtered modes, and is -1 for a mode not in
        // that list.
        currentMode = mode;
        preferences.edit().putString(KEY_MODE, mode.title).apply();
        if (onIndexChangedListener != null)
            onIndexChangedListener.onIndexChanged(allModes.indexOf(mode));
    }

    public static void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public static void setOnIndexChangedListener(OnIndexChangedListener listener) {
        onIndexChangedListener = listener;
    }

    /**
     * A dialog with the current mode's visible settings: a slider per float, a switch per boolean,
     * colour swatches per colour. Each change is saved and the effect reloads.
     */
    public static void showSettings(Context context, boolean cancelable) {
        // The effect and settings are captured now, so the controls keep editing this mode even if
        // the current mode changes while the dialog is open.
        final Effect effect = currentMode.effect;
        final Effect.Settings settings = effect.getSettings();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; the same value also sets the swatch height (32 dp) and the swatch
        // margins (about 4 dp) below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        for (Effect.Setting s : settings.getVisible()) {
            // A boolean gets a Switch carrying its own title and skips the separate title label
            // used by the other kinds.
            if (s instanceof Effect.BooleanSetting) {
                final Effect.BooleanSetting setting = (Effect.BooleanSetting) s;
                Switch view = new Switch(context);
                view.setText(setting.title);
                view.setChecked(setting.value);
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        setting.value = checked;
                        settings.save(setting);
                        effect.reloadSettings();
                    }
                });
                layout.addView(view);
                continue;
            }

            TextView title = new TextView(context);
            title.setText(s.title);
            layout.addView(title);

            if (s instanceof Effect.FloatSetting) {
                final Effect.FloatSetting setting = (Effect.FloatSetting) s;
                SeekBar bar = new SeekBar(context);
                bar.setMax(100);
                // Maps the value to 0..100: min 0, max 2 and value 0.5 give 25. This runs before
                // the listener is attached, so it saves nothing.
                bar.setProgress(Math.round((setting.value - setting.min) / (setting.max - setting.min) * 100));
                bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // This is the inverse mapping: progress 25 gives 0 + 2 * 25 / 100 = 0.5.
                        // Every step of a drag saves the setting and reloads the effect.
                        setting.value = setting.min + (setting.max - setting.min) * progress / 100;
                        settings.save(setting);
                        effect.reloadSettings();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
                layout.addView(bar);
            } else {
                // Any setting that is neither boolean nor float is treated as a colour.
                final Effect.ColorSetting setting = (Effect.ColorSetting) s;
                final LinearLayout row = new LinearLayout(context);
                for (final int color : SWATCHES) {
                    View swatch = new View(context);
                    swatch.setBackgroundColor(color);
                    // the chosen colour is shown solid, the others faded
                    swatch.setAlpha(color == setting.value ? 1f : 0.3f);
                    swatch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setting.value = color;
                            settings.save(setting);
                            effect.reloadSettings();
                            // Only the tapped swatch becomes solid; the rest of the row is faded
                            // again.
                            for (int i = 0; i < row.getChildCount(); i++)
                                row.getChildAt(i).setAlpha(row.getChildAt(i) == view ? 1f : 0.3f);
                        }
                    });
                    // Zero width with weight 1 shares the row equally among the swatches.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, pad * 2, 1);
                    params.setMargins(pad / 4, pad / 4, pad / 4, pad / 4);
                    row.addView(swatch, params);
                }
                layout.addView(row);
            }
        }

        // The scroll view lets a long list of settings fit in the dialog.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(layout);
        // The OK button has no listener, so it only dismisses the dialog; each change was already
        // saved when it was made.
        new AlertDialog.Builder(context)
                .setTitle(currentMode.title)
                .setView(scroll)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
