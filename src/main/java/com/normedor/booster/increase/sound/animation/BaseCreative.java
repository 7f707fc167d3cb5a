package com.normedor.booster.increase.sound.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;

/**
 * Collects animators and plays them together in one AnimatorSet. Listeners go on the set, so a
 * listener added after the start still hears the end.
 */
public class BaseCreative {
    private final AnimatorSet animatorSet = new AnimatorSet();
    private final ArrayList<Animator> animators = new ArrayList<>();

    public void addAnimator(Animator animator) {
        animators.add(animator);
    }

    public void setDuration(long duration) {
        animatorSet.setDuration(duration);
    }

    public void addListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
    }

    public void startAnimationTogether() {
        animatorSet.playTogether(animators);
        animatorSet.start();
    }
}
