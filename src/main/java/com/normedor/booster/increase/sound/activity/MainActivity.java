/*
 * Main screen that shows one of three fragments (booster, mode, equalizer) in frame_container and
 * switches between them from a bottom menu, while a fourth menu item opens MusicPlayerActivity.
 * onCreate sets up the window, the Facebook SDK and Val, starts MusicPlayerService, and sends the
 * user to GuideActivity when the INTRO flag is set. The static fields in Constant hold the shared
 * state: canClickMenu gates three of the menu items, currentPos lets a tap skip replacing the
 * fragment, and editing changes how key events are handled. Back is passed to RateApp.
 */
package com.normedor.booster.increase.sound.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.fragment.EqualizerFragment;
import com.normedor.booster.increase.sound.fragment.FragmentBoosterAll;
import com.normedor.booster.increase.sound.fragment.FragmentMode;
import com.normedor.booster.increase.sound.librate.rateappv1.RateApp;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;
import com.normedor.booster.increase.sound.service.MusicPlayerService;
import com.z.a.t.m.Xyabdf;

import wid.pub.Val;

/**
 * Implements the EqualizerFragment listener so that fragment can call back, but the callback does
 * nothing.
 */
public class MainActivity extends Activity implements EqualizerFragment.OnFragmentInteractionListener {
    private RelativeLayout rlMode, rlVolume, rlVisual, rlEqualizer;
    /**
     * Each menu tap makes exactly one of these top lights visible and hides the other three.
     */
    private View indicatorEqualizer, indicatorMode, indicatorVolume, indicatorMusic;
    private ImageView iconMode, iconVolume, iconEqualizer, iconMusic;
    /**
     * The booster and mode fragments are built once and reused; the equalizer fragment is rebuilt
     * on each equalizer tap that replaces the content.
     */
    private EqualizerFragment equalizerFragment;
    private FragmentBoosterAll fragmentBoosterAll;
    private FragmentMode fragmentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the navigation bar color needs API 21, so older devices keep the default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(MainActivity.this, R.color.color_nagava));
        }
        // The SDK is initialised with the application context before activateApp logs the
        // activation event.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);

        Val.init(MainActivity.this);
        // Writes the key hash to the log at error level, so it appears under the "keyhash" tag.
        Log.e("keyhash", " = " + Xyabdf.getHashKey(this));

        Xyabdf.keyHashFB(this);
        Xyabdf.ee();

        // requestWindowFeature must run before setContentView below, or Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs on every onCreate; if the service is already running, startService only delivers
        // another start command to it.
        Intent player = new Intent(MainActivity.this, MusicPlayerService.class);
        startService(player);

        setContentView(R.layout.activity_main);
        // The INTRO tag defaults to true, so the guide is shown until something turns it off.
        // finish() does not return from onCreate, so the fragment and listener setup below still
        // runs on this instance.
        if (SharedPreferencesUtil.isTagEnable(this, "INTRO", true)) {
            Intent intent = new Intent(MainActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
        }

        equalizerFragment = new EqualizerFragment();
        fragmentBoosterAll = new FragmentBoosterAll();
        fragmentMode = new FragmentMode();

        rlMode = (RelativeLayout) findViewById(R.id.layout_mode);
        rlVolume = (RelativeLayout) findViewById(R.id.layout_volume);
        rlVisual = (RelativeLayout) findViewById(R.id.layout_visualizer);
        rlEqualizer = (RelativeLayout) findViewById(R.id.layout_equalizer);

        indicatorEqualizer = findViewById(R.id.top_light_1);
        indicatorMode = findViewById(R.id.top_light_2);
        indicatorVolume = findViewById(R.id.top_light_3);
        indicatorMusic = findViewById(R.id.top_light_4);

        iconMode = (ImageView) findViewById(R.id.mode_icon);
        iconVolume = (ImageView) findViewById(R.id.volume_image);
        iconEqualizer = (ImageView) findViewById(R.id.equalizer_image);
        iconMusic = (ImageView) findViewById(R.id.imv_music);
        // Allows menu taps from the start; other code can set this to false to lock the mode,
        // volume and equalizer items.
        Constant.canClickMenu = true;
        // Picks the first fragment from the "FROM" extra: "RSActivity" in any letter case shows
        // the equalizer, and any other value or a missing extra shows the booster. With no intent
        // at all, a new FragmentBoosterAll is used in place of the field.
        Intent intent = getIntent();
        if (intent != null) {
            Xyabdf.ee();
            String s = intent.getStringExtra("FROM");
            if (s != null) {
                if (s.equalsIgnoreCase("RSActivity")) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, equalizerFragment);
                    fragmentTransaction.commit();
                } else {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_container, fragmentBoosterAll);
                    fragmentTransaction.commit();
                }
            } else {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragmentBoosterAll);
                fragmentTransaction.commit();
            }
        } else {
            Fragment fragment = new FragmentBoosterAll();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.commit();
            Xyabdf.ee();
        }

        // The mode item lights top_light_3 and loads fragmentMode. The replace is skipped when
        // Constant.currentPos is 3, so a repeat tap does not rebuild the screen.
        rlMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.canClickMenu) {
                    indicatorEqualizer.setVisibility(View.INVISIBLE);
                    indicatorMode.setVisibility(View.INVISIBLE);
                    indicatorVolume.setVisibility(View.VISIBLE);
                    indicatorMusic.setVisibility(View.INVISIBLE);

                    iconEqualizer.setImageResource(R.drawable.ic_equalizer_normal);
                    iconVolume.setImageResource(R.drawable.ic_booster_light_right);
                    iconMode.setImageResource(R.drawable.ic_mode_light);
                    Xyabdf.ee();
                    iconMusic.setImageResource(R.drawable.ic_music_light_left);
                    if (Constant.currentPos != 3) {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

                        fragmentTransaction.replace(R.id.frame_container, fragmentMode);
                        fragmentTransaction.commit();
                    }

                }
            }
        });

        // The volume item lights top_light_2 and loads the reused booster fragment, unless
        // Constant.currentPos is 2.
        rlVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.canClickMenu) {
                    indicatorEqualizer.setVisibility(View.INVISIBLE);
                    indicatorMode.setVisibility(View.VISIBLE);
                    indicatorVolume.setVisibility(View.INVISIBLE);
                    indicatorMusic.setVisibility(View.INVISIBLE);

                    iconEqualizer.setImageResource(R.drawable.ic_equalizer_light_right);
                    iconVolume.setImageResource(R.drawable.ic_booster_light);
                    iconMode.setImageResource(R.drawable.ic_volume_light_left);
                    iconMusic.setImageResource(R.drawable.ic_music_normal);
                    if (Constant.currentPos != 2) {
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragmentBoosterAll);
                        fragmentTransaction.commit();
                    }

                }
            }
        });

        // Not gated by canClickMenu, so the player screen opens even while the other menu items
        // are locked.
        rlVisual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MusicPlayerActivity.class);
                startActivity(intent);
            }
        });

        // The equalizer item lights top_light_1 and, unless Constant.currentPos is 1, swaps in a
        // new EqualizerFragment.
        rlEqualizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constant.canClickMenu) {

                    indicatorEqualizer.setVisibility(View.VISIBLE);
                    indicatorMode.setVisibility(View.INVISIBLE);
                    indicatorVolume.setVisibility(View.INVISIBLE);
                    indicatorMusic.setVisibility(View.INVISIBLE);

                    iconEqualizer.setImageResource(R.drawable.ic_equalizer_light);
                    iconVolume.setImageResource(R.drawable.ic_booster_light_left);
                    iconMode.setImageResource(R.drawable.ic_volume_normal);
                    iconMusic.setImageResource(R.drawable.ic_music_normal);
                    if (Constant.currentPos != 1) {
                        equalizerFragment = new EqualizerFragment();
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, equalizerFragment);
                        fragmentTransaction.commit();
                    }

                }
            }
        });

    }

    /**
     * While Constant.editing is true, volume up and down are consumed here and never reach super,
     * so neither onKeyDown nor the system volume handling sees them. All other keys follow the
     * normal path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!Constant.editing) {
            return super.dispatchKeyEvent(event);
        }

        // Volume keys are swallowed while editing
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * When not editing, keys take the normal path. While editing, every key other than the two
     * volume keys returns true and is consumed without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("test", "onKeyDown");
        if (!Constant.editing) {
            return super.onKeyDown(keyCode, event);
        }
        Log.e("test", "not key down not edtting");
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return false;

        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so the activity is not finished here; RateApp.đánhgiácólưu
        // decides what happens.
        RateApp.đánhgiácólưu(MainActivity.this);
    }

    /**
     * Calls from EqualizerFragment arrive here and are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
