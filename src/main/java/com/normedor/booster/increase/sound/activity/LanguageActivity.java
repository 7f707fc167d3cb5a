/*
 * Lets the user pick a UI language from a fixed list and applies it to the app's resources. The
 * choice is stored under "LANGUAGE" as an index into two parallel arrays. applySavedLanguage
 * reapplies it when the app starts, and a tap stores it, applies it and reopens MainActivity so
 * its views are inflated with the new strings.
 */
package com.normedor.booster.increase.sound.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;

import java.util.Locale;

/**
 * Language list: the languages the app has strings for. A tap saves the choice as "LANGUAGE",
 * applies its locale to the app's resources and reopens the booster.
 */
public class LanguageActivity extends Activity {
    /**
     * NAMES and CODES are parallel: entry i of NAMES is shown for locale code i, and the saved
     * index points into both.
     */
    private static final String[] NAMES = {"English", "Tiếng Việt"};
    private static final String[] CODES = {"en", "vi"};

    /** Applies the saved choice, if there is one; the app calls it when it starts. */
    public static void applySavedLanguage(Context context) {
        int position = SharedPreferencesUtil.getTagValueInt(context, "LANGUAGE", -1);
        // -1 means nothing has been saved yet, so the system locale stays.
        if (position != -1) {
            applyLanguage(context, position);
        }
    }

    private static void applyLanguage(Context context, int position) {
        Locale locale = new Locale(CODES[position]);
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        // A copy is changed and handed back, rather than editing the configuration object the
        // resources currently hold.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_language);

        ListView lvLanguage = (ListView) findViewById(R.id.lv_language);
        lvLanguage.setAdapter(new ArrayAdapter<>(this, R.layout.item_choice, NAMES));
        // With nothing saved, the first entry is checked, though applySavedLanguage leaves the
        // locale alone in that case.
        lvLanguage.setItemChecked(SharedPreferencesUtil.getTagValueInt(this, "LANGUAGE", 0), true);
        lvLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferencesUtil.setTagValueInt(LanguageActivity.this, "LANGUAGE", position);
                applyLanguage(LanguageActivity.this, position);

                Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
                // If a MainActivity is already in the task, CLEAR_TOP closes what lies above it,
                // this page included, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
