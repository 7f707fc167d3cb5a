/*
 * A SeekBar is measured and drawn on swapped axes and driven by its own touch handling. onMeasure
 * and onSizeChanged hand the superclass a swapped width and height. onDraw rotates the canvas so
 * the stock horizontal drawing stands upright. onTouchEvent maps the touch's vertical position to
 * progress and reports start and stop to the listener kept by setOnSeekBarChangeListener.
 */
package com.normedor.booster.increase.sound.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright: the bottom is 0 and the top is max. A drag reports start and stop
 * tracking to the listener like the stock SeekBar.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After rotating by -90 degrees the drawing would fall above the view; shifting by the
        // height brings it back, with the track's start at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    /**
     * Also moves the thumb along the upright track; onProgressChanged is still called.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(progressAt(event));
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event));
                break;
            // The release position sets the final value, then control falls into the cancel branch
            // to clear the pressed state and report the stop.
            case MotionEvent.ACTION_UP:
                setProgress(progressAt(event));
                // fall through
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private int progressAt(MotionEvent event) {
        // In the rotated frame the left and right paddings sit at the bottom and top, so they
        // bound the track: a height of 200 with paddings of 10 gives 180.
        int track = getHeight() - getPaddingLeft() - getPaddingRight();
        float fromBottom = getHeight() - getPaddingLeft() - event.getY();
        // Clamping to 0..track keeps drags past either end at 0 or max; a touch 90 px above the
        // track's bottom, with max 100 and that 180 px track, gives 50.
        return Math.round(getMax() * Math.max(0, Math.min(track, fromBottom)) / track);
    }
}
