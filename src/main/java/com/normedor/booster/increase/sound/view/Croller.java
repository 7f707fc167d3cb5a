/*
 * A custom View draws the booster dial and eases its arc toward a new value. setProgress stores
 * the value and restarts the stepArc runnable. Each run moves drawnPercent one step, calls
 * invalidate and reposts itself until it reaches the target. onDraw paints a grey track, the
 * orange arc scaled by drawnPercent and the percentage taken straight from progress. Taps go
 * through performClick to the ComucationCroller listener, if one is set.
 */
package com.normedor.booster.increase.sound.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The booster dial: progress 0..15 drawn as a 270 degree arc. The drawn arc does not jump: every
 * mPostDelayed ms it moves mPercentOffset percent toward the progress. A tap calls clickBooster.
 */
public class Croller extends View {
    private static final int MAX = 15;
    private int progress;
    private int drawnPercent;
    private int mPostDelayed = 30;
    private int mPercentOffset = 5;
    private ComucationCroller listenerCroller;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private final Runnable stepArc = new Runnable() {
        @Override
        public void run() {
            // Integer percent of MAX: progress 7 gives 700 / 15 = 46. With the default step of 5
            // the arc reaches it from 0 in ten runs, and the last run is clamped from 50 to 46.
            int target = progress * 100 / MAX;
            if (drawnPercent < target) {
                drawnPercent = Math.min(target, drawnPercent + mPercentOffset);
            } else {
                drawnPercent = Math.max(target, drawnPercent - mPercentOffset);
            }
            invalidate();
            // The clamped step always lands exactly on the target, so the chain stops reposting by
            // itself.
            if (drawnPercent != target) {
                postDelayed(this, mPostDelayed);
            }
        }
    };

    public interface ComucationCroller {
        void clickBooster();
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12 * density);
        trackPaint.setColor(Color.DKGRAY);
        arcPaint.set(trackPaint);
        arcPaint.setColor(Color.rgb(255, 152, 0));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setFakeBoldText(true);
        setClickable(true);
    }

    public void setListenerCroller(ComucationCroller listenerCroller) {
        this.listenerCroller = listenerCroller;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Dropping a pending step first keeps a single chain running; otherwise repeated calls
        // would stack chains and move the arc several steps per delay.
        removeCallbacks(stepArc);
        postDelayed(stepArc, mPostDelayed);
    }

    public void setmPostDelayed(int mPostDelayed) {
        this.mPostDelayed = mPostDelayed;
    }

    public void setmPercentOffset(int mPercentOffset) {
        this.mPercentOffset = mPercentOffset;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listenerCroller != null) {
            listenerCroller.clickBooster();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float inset = trackPaint.getStrokeWidth();
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        // The oval is a square of the shorter side, centred and shrunk by the stroke width on each
        // side, so the thick stroke is not clipped at the view's edges.
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        // Canvas angles run clockwise from three o'clock, so a 270 degree sweep starting at 135
        // leaves the gap at the bottom.
        canvas.drawArc(oval, 135, 270, false, trackPaint);
        canvas.drawArc(oval, 135, 270 * drawnPercent / 100f, false, arcPaint);
        // The number uses progress, not drawnPercent, so it shows the new value at once while the
        // arc is still easing.
        canvas.drawText(progress * 100 / MAX + " %", oval.centerX(), oval.centerY(), textPaint);
        canvas.drawText("BOOST", oval.centerX(), oval.centerY() + textPaint.getTextSize() * 1.3f, textPaint);
    }
}
