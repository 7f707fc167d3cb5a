/*
 * Keeps three equalizer settings as strings in one private SharedPreferences file. The constructor
 * fills the static mSP and mEditor, so an instance must be built with a Context before any static
 * getter or setter is called. Until then, those fields are null and the calls throw.
 */
package com.normedor.booster.increase.sound.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static SharedPreferences mSP;
    public static SharedPreferences.Editor mEditor;
    Context mcontext;
    private static final String SPPreIsCustomEqualizer = "SPPreIsCustomEqualizer";
    private static final String SPNAME = "VolumeBoosterProSharesPrefrencesUtil";
    private static final String turnON_OFEQUALIZER = "turnON_OFEQUALIZER";
    private static final String positionPresetEqualizer = "positionPresetEqualizer";


    public SharedPreferencesUtil(Context context) {
        mcontext = context;
        // Building another instance replaces the static preferences and editor that all the static
        // methods share.
        mSP = mcontext.getSharedPreferences(SPNAME, mcontext.MODE_PRIVATE);
        mEditor = mSP.edit();
    }


    public static String getOn_SPPreIsCustomEqualizer() {
        // An unset key reads back as "0" here and for the on/off key, but as "1" for the preset
        // position.
        return mSP.getString(SPPreIsCustomEqualizer, "0");
    }

    public static void setOn_SPPreIsCustomEqualizer(String pass) {
        mEditor.putString(SPPreIsCustomEqualizer, pass);
        // commit() writes synchronously on the calling thread before returning.
        mEditor.commit();
    }

    public static String getturnON_OFEQUALIZER() {
        return mSP.getString(turnON_OFEQUALIZER, "0");
    }

    public static void setturnON_OFEQUALIZER(String pass) {
        mEditor.putString(turnON_OFEQUALIZER, pass);
        mEditor.commit();
    }


    public static String getpositionPresetEqualizer() {
        return mSP.getString(positionPresetEqualizer, "1");
    }

    public static void setpositionPresetEqualizer(String pass) {
        mEditor.putString(positionPresetEqualizer, pass);
        mEditor.commit();
    }


}
