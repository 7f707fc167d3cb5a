package com.normedor.booster.increase.sound.view.hellocharts.animation;

/**
 * Rotates a pie chart from a start angle to a target angle.
 */
public interface PieChartRotationAnimator {

    /**
     * Shared constant, implicitly static final, with a value of 200.
     */
    int FAST_ANIMATION_DURATION = 200;

    /**
     * Start pie chart rotation animation from one angle to another.
     */
    void startAnimation(float startAngle, float targetAngle);

    /**
     * Cancels current animation(if any).
     */
    void cancelAnimation();

    /**
     * Returns true if animation has started, false otherwise.
     */
    boolean isAnimationStarted();

    /**
     * Set listener for pie chart rotation animation.
     */
    void setChartAnimationListener(ChartAnimationListener listener);
}
