package com.normedor.booster.increase.sound.view.hellocharts.animation;

import lecho.lib.hellocharts.model.Viewport;

/**
 * Animates the visible viewport between two Viewport states, with or without an explicit duration.
 */
public interface ChartViewportAnimator {

    /**
     * Shared constant, implicitly static final. It is shorter than ChartDataAnimator's default of
     * 500.
     */
    int FAST_ANIMATION_DURATION = 300;

    /**
     * Start chart viewport animation from startViewport to target viewport.
     */
    void startAnimation(Viewport startViewport, Viewport targetViewport);

    /**
     * Start chart viewport animation from startViewport to target viewport with given animation duration.
     */
    void startAnimation(Viewport startViewport, Viewport targetViewport, long duration);

    /**
     * Cancels current animation(if any).
     */
    void cancelAnimation();

    /**
     * Returns true if animation has started, false otherwise.
     */
    boolean isAnimationStarted();

    /**
     * Set listener for chart viewport animation.
     */
    void setChartAnimationListener(ChartAnimationListener listener);

}
