/*
 * Builds a full-screen settings menu whose rows each lead somewhere else. One row asks the
 * home-screen launcher for a shortcut, and two replace this screen with the language and guide
 * screens. One opens the policy page in whatever app handles the link, and one hands off to
 * RateApp. All wiring happens once in onCreate, and the screen keeps no state beyond the row
 * views.
 */
package com.normedor.booster.increase.sound.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.librate.rateappv1.RateApp;

public class SettingActivity extends Activity {

    private RelativeLayout rlCreateShortCut;
    private RelativeLayout rlLanguageSetting;
    private RelativeLayout rlPolicy;
    private RelativeLayout rlRating;
    private RelativeLayout rlTips;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setNavigationBarColor exists only from API 21, so older devices skip it and keep their
        // default bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.color_nagava));
        }

        // Window features must be requested before setContentView or the framework throws, so this
        // call and the fullscreen flag stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_setting);

        // The listeners below call setOnClickListener on these rows directly, so each id must
        // exist in activity_setting or findViewById returns null and that call throws.
        rlCreateShortCut = (RelativeLayout) findViewById(R.id.create_shortcut);
        rlRating = (RelativeLayout) findViewById(R.id.setting_rate);
        rlTips = (RelativeLayout) findViewById(R.id.setting_tip);

        rlCreateShortCut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShortcut();
                // sendBroadcast returns nothing, so this toast is shown right after the request is
                // sent, with no answer from the launcher.
                Toast.makeText(SettingActivity.this, "Shortcut was created successly !!",
                               Toast.LENGTH_SHORT).show();
            }
        });

        rlLanguageSetting = (RelativeLayout) findViewById(R.id.setting_language_container);
        rlLanguageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, LanguageActivity.class);
                startActivity(intent);
                // finish drops settings from the back stack, so leaving the language screen does
                // not return here.
                finish();
            }
        });

        rlPolicy = (RelativeLayout) findViewById(R.id.setting_policy);
        rlPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://privacy-policy.example/";
                // ACTION_VIEW with the page address as its data lets the system pick a browser or
                // other viewer for it.
                Intent policyIntent = new Intent(Intent.ACTION_VIEW);
                policyIntent.setData(Uri.parse(url));
                startActivity(policyIntent);
            }
        });

        rlRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity as the context for the rating flow.
                RateApp.đánhgiákhônglưu(SettingActivity.this);
            }
        });

        rlTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, GuideActivity.class);
                startActivity(intent);
                // As with the language row, finish removes settings so back from the guide does
                // not return here.
                finish();
            }
        });

    }

    /**
     * Sends the INSTALL_SHORTCUT broadcast: an inner intent that the launcher stores and fires
     * when the shortcut is tapped, plus a label, an icon resource and the duplicate flag.
     * Launchers that handle this action add the icon, and others ignore the broadcast.
     */
    private void addShortcut() {
        //Asks the launcher to place a shortcut for the boost action
        //on Home screen
        Intent shortcutIntent = new Intent();
        shortcutIntent.setAction("com.normedor.booster.increase.sound.shortcut");

        // The inner intent names only an action and no class, so a tap starts whatever activity
        // declares that action with the default category.
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Volume Booster");
        // ShortcutIconResource holds this package and the resource name rather than a bitmap, so
        // the launcher loads the icon from this app's resources.
        Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                                                                  R.drawable.shortcut_192);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // Asks launchers that honor this extra not to add a second copy of the same shortcut.
        intent.putExtra("duplicate", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(intent);
    }
}
