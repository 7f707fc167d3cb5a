/*
 * Base class for the visualizer effects and their saved settings. A subclass registers Setting
 * objects with settings.add in its constructor, then calls reloadSettings. That calls
 * settings.load, which reads every setting from App.preferences under "<effect name>.<key>", and
 * then copies the values into the subclass's fields. A settings screen can list getVisible, change
 * a value and pass the setting to save; reloadSettings must run again before draw uses the change.
 */
package telvorix.visualplayer.effect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import telvorix.visualplayer.App;

/**
 * A visual effect drawn from band levels. Subclasses add their settings in the constructor and
 * call reloadSettings().
 */
public abstract class Effect {

    protected Context context;
    /** Longest level array an effect keeps its own smoothed copy of. */
    protected int bufferSize = 64;
    protected Settings settings = new Settings();

    public Effect(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public abstract void draw(int offsetX, int offsetY, int width, int height, Canvas canvas, float[] spectrum);

    /** How many band levels draw reads. */
    protected abstract int getSpectrumSize();

    /** Reads the saved settings into the effect's fields. */
    public abstract void reloadSettings();

    /** getSpectrumSize() for callers outside the effects. */
    public int getLevelCount() {
        return getSpectrumSize();
    }

    /**
     * Converts dp to pixels using the context's display density; for example, 4 dp at density 2
     * gives 8 px.
     */
    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * The effect's settings, saved in App.preferences under keys prefixed by the effect's name.
     */
    public class Settings {
        /**
         * Keeps insertion order, so getVisible lists settings in the order add received them. A
         * repeated key replaces the earlier setting but keeps its first position.
         */
        private final LinkedHashMap<String, Setting> map = new LinkedHashMap<>();

        public void add(Setting... list) {
            for (Setting s : list)
                map.put(s.key, s);
        }

        /** Keeps the setting out of the settings dialog; it still loads. */
        public void hide(String key) {
            // For a key that was never added, map.get returns null and this throws a
            // NullPointerException.
            map.get(key).hidden = true;
        }

        public void load() {
            // Each setting falls back to its own constructor default when no preference is stored
            // under its name.
            for (Setting s : map.values())
                s.load(App.preferences, prefix(s));
        }

        public void save(Setting setting) {
            SharedPreferences.Editor editor = App.preferences.edit();
            setting.save(editor, prefix(setting));
            // apply writes in the background. Each call writes only the one setting passed in.
            editor.apply();
        }

        public ArrayList<Setting> getVisible() {
            ArrayList<Setting> list = new ArrayList<>();
            for (Setting s : map.values())
                if (!s.hidden)
                    list.add(s);
            return list;
        }

        /**
         * Returns null for an unknown key. A key that holds another Setting type throws
         * ClassCastException, as do getColor and getBoolean.
         */
        public FloatSetting getFloat(String key) {
            return (FloatSetting) map.get(key);
        }

        public ColorSetting getColor(String key) {
            return (ColorSetting) map.get(key);
        }

        public BooleanSetting getBoolean(String key) {
            return (BooleanSetting) map.get(key);
        }

        private String prefix(Setting s) {
            // Keys are namespaced by getName, so two effects can both use a key like "DAMPING"
            // without sharing a value. Renaming an effect makes it read defaults again.
            return getName() + "." + s.key;
        }
    }

    public abstract static class Setting {
        public final String key;
        public final String title;
        /**
         * Set only by Settings.hide. It affects getVisible and nothing else.
         */
        boolean hidden;

        Setting(String key, String title) {
            this.key = key;
            this.title = title;
        }

        abstract void load(SharedPreferences preferences, String name);

        abstract void save(SharedPreferences.Editor editor, String name);
    }

    public static class FloatSetting extends Setting {
        public float value;
        public final float min, max;
        /**
         * Restored by load when nothing is saved. Neither load nor the constructor clamps value to
         * min and max; those are only carried for callers.
         */
        private final float defaultValue;

        public FloatSetting(String key, String title, float value, float min, float max) {
            super(key, title);
            this.value = defaultValue = value;
            this.min = min;
            this.max = max;
        }

        void load(SharedPreferences preferences, String name) {
            value = preferences.getFloat(name, defaultValue);
        }

        void save(SharedPreferences.Editor editor, String name) {
            editor.putFloat(name, value);
        }
    }

    public static class ColorSetting extends Setting {
        public int value;
        private final int defaultValue;

        public ColorSetting(String key, String title, int value) {
            super(key, title);
            this.value = defaultValue = value;
        }

        void load(SharedPreferences preferences, String name) {
            value = preferences.getInt(name, defaultValue);
        }

        void save(SharedPreferences.Editor editor, String name) {
            editor.putInt(name, value);
        }
    }

    public static class BooleanSetting extends Setting {
        public boolean value;
        private final boolean defaultValue;

        public BooleanSetting(String key, String title, boolean value) {
            super(key, title);
            this.value = defaultValue = value;
        }

        void load(SharedPreferences preferences, String name) {
            value = preferences.getBoolean(name, defaultValue);
        }

        void save(SharedPreferences.Editor editor, String name) {
            editor.putBoolean(name, value);
        }
    }
}
