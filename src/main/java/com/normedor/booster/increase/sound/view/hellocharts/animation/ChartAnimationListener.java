package com.normedor.booster.increase.sound.view.hellocharts.animation;

import java.util.EventListener;

/**
 * Listener for chart animation.
 */
public interface ChartAnimationListener extends EventListener {

    /**
     * Called when animation starts.
     */
    void onAnimationStarted();

    /**
     * Called when animation finishes.
     */
    void onAnimationFinished();

}
