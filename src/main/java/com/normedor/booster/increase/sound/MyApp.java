/*
 * Application class that installs MultiDex as soon as the base context is attached, then on start
 * creates the preferences helper, applies the saved language and calls Xyabdf.ee().
 */
package com.normedor.booster.increase.sound;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.normedor.booster.increase.sound.activity.LanguageActivity;
import com.normedor.booster.increase.sound.utils.SharedPreferencesUtil;
import com.z.a.t.m.Xyabdf;

import telvorix.visualplayer.App;

public class MyApp extends App {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files are loaded here, before any onCreate (App's included) can need them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The helper is created only for what its constructor does; the instance is not kept.
        new SharedPreferencesUtil(this);
        LanguageActivity.applySavedLanguage(this);
        Xyabdf.ee();
    }

}
