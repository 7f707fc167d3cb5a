package com.normedor.booster.increase.sound.librate.rateappv1;

import android.app.Activity;

import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;

/**
 * Entry points of the rating dialog.
 */
public class RateApp {

    /**
     * Rate, remembering: once "rated" is saved the activity just finishes.
     */
    public static void đánhgiácólưu(Activity activity) {
        if (SharedPreferencesUtil.isTagEnable(activity, "rated", false)) {
            activity.finish();
        } else {
            new RateFiveStar(activity).show();
        }
    }

    /**
     * Rate, not remembering: always shows the stars.
     */
    public static void đánhgiákhônglưu(Activity activity) {
        new RateFiveStar(activity).show();
    }
}
