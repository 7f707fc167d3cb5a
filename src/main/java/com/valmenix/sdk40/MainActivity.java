/*
 * Test screen for the Val ad calls. Val.init runs once the layout is set, then four buttons show a
 * banner or load, show, or load-and-show ads for the "default" placement. Back goes to AdConfig's
 * exit ads in place of the usual finish.
 */
package com.valmenix.sdk40;

import a.a.AdConfig;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import wid.pub.Val;

public class MainActivity extends Activity {
    @Override
    public void onBackPressed() {
        AdConfig.showExitAds(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        //init
        Val.init(this);
        findViewById(R.id.bt_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the value 2 unchanged to Val.showBanner.
                Val.showBanner(MainActivity.this, 2);
            }
        });
        findViewById(R.id.bt_load).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Val.loadAds("default",MainActivity.this);
            }
        });
        findViewById(R.id.bt_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Val.showAds("default",MainActivity.this);
            }
        });
        findViewById(R.id.bt_loadandshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads and shows in one call, while the two buttons above it split those steps.
                Val.loadAndShow("default",MainActivity.this);
            }
        });

    }


}
