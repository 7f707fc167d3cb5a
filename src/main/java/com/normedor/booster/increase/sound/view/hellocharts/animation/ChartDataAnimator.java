package com.normedor.booster.increase.sound.view.hellocharts.animation;

/**
 * Animates a change of chart data. The listener is told when the animation starts and finishes.
 */
public interface ChartDataAnimator {

    /**
     * Interface fields are implicitly public static final, so this is a shared constant.
     */
    long DEFAULT_ANIMATION_DURATION = 500;

    /**
     * Starts chart data animation with the given duration.
     */
    void startAnimation(long duration);

    /**
     * Cancels current animation(if any).
     */
    void cancelAnimation();

    /**
     * Returns true if animation has started, false otherwise.
     */
    boolean isAnimationStarted();

    /**
     * Set listener for chart data change animation.
     */
    void setChartAnimationListener(ChartAnimationListener listener);

}
