/*
 * A View draws three bars whose heights are fractions of its own height. animateBars starts a
 * runnable that picks new random heights, redraws and reposts itself every 150 ms until stopBars
 * removes it. While stopped, all bars are drawn at one fifth of the height.
 */
package com.normedor.booster.increase.sound.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Three small bars that jump while the row's song plays.
 */
public class EqualizerView extends View {
    private static final int BARS = 3;
    private final float[] heights = {0.3f, 0.6f, 0.45f};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private boolean animating;

    private final Runnable stepBars = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < BARS; i++) {
                // Heights fall between 0.2 and 1.0 of the view, so a bar never disappears while
                // animating.
                heights[i] = 0.2f + random.nextFloat() * 0.8f;
            }
            invalidate();
            postDelayed(this, 150);
        }
    };

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void animateBars() {
        // The flag keeps a second call from starting a second runnable chain.
        if (!animating) {
            animating = true;
            post(stepBars);
        }
    }

    public void stopBars() {
        animating = false;
        removeCallbacks(stepBars);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float slot = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            float h = getHeight() * (animating ? heights[i] : 0.2f);
            // Each bar fills its third of the width minus 15% on both sides and rises from the
            // bottom edge.
            canvas.drawRect(i * slot + slot * 0.15f, getHeight() - h, (i + 1) * slot - slot * 0.15f,
                    getHeight(), paint);
        }
    }
}
