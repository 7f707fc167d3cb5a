package com.normedor.booster.increase.sound.librate.sweetalert;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class OptAnimationLoader {

    /**
     * Loads an anim resource; a {@code <set>} root gives an AnimationSet.
     */
    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
