/*
 * Full-screen intro page whose single button clears the "INTRO" flag in the "librate" preferences,
 * opens MainActivity and closes itself.
 */
package com.normedor.booster.increase.sound.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;

/**
 * Tips page shown on the first run and from the settings. Its button ends the intro for good and
 * opens the booster.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen features must be requested before setContentView adds content,
        // or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.setTagEnable(GuideActivity.this, "INTRO", false);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing drops the guide from the back stack, so back from MainActivity does
                // not return here.
                finish();
            }
        });
    }
}
