package com.normedor.booster.increase.sound;

import android.support.multidex.MultiDex;

import com.normedor.booster.increase.sound.activity.LanguageActivity;
import com.normedor.booster.increase.sound.utils.SharedPreferencesUtil;
import com.z.a.t.m.Xyabdf;

import telvorix.visualplayer.App;

public class MyApp extends App {

    @Override
    public void onCreate() {
        super.onCreate();
        new SharedPreferencesUtil(this);
        LanguageActivity.applySavedLanguage(this);
        // MultiDex.install comes after super.onCreate, so App.onCreate runs before it.
        MultiDex.install(this);
        Xyabdf.ee();
    }

}
