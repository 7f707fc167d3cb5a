/*
 * A visualizer surface view whose run() override is empty, so nothing inherited from the
 * superclass's run() executes.
 */
package com.normedor.booster.increase.sound.view;

import android.content.Context;
import android.util.AttributeSet;

import telvorix.visualplayer.views.VisualizerSurfaceView;

public class Hehe extends VisualizerSurfaceView {
    public Hehe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Hehe(Context context) {
        super(context);
    }

    @Override
    public void run() {

    }
}
