/*
 * A no-op ChartAnimationListener for places that need a listener but want no reaction.
 */
package com.normedor.booster.increase.sound.view.hellocharts.animation;

public class DummyChartAnimationListener implements ChartAnimationListener {

    @Override
    public void onAnimationStarted() {
        // dummy
    }

    @Override
    public void onAnimationFinished() {
        // dummy
    }

}
