/*
 * Full-screen card that shows the boost percentage passed in the "PERCENT" int extra and closes on
 * its button.
 */
package com.normedor.booster.increase.sound.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normedor.booster.increase.sound.R;

/**
 * Result card of a boost: shows the "PERCENT" extra.
 */
public class ResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_result);

        TextView txvPercent = (TextView) findViewById(R.id.txv_result_percent);
        // A missing extra shows 0; result_boosted must take one integer argument.
        txvPercent.setText(getString(R.string.result_boosted, getIntent().getIntExtra("PERCENT", 0)));
        findViewById(R.id.btn_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one.
                finish();
            }
        });
    }
}
