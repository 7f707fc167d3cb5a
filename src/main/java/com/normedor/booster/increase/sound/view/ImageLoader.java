/*
 * An ImageView that plays a frame animation as its background from creation onward; all three
 * constructors call init().
 */
package com.normedor.booster.increase.sound.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.normedor.booster.increase.sound.R;

public class ImageLoader extends ImageView {


    public ImageLoader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageLoader(Context context) {
        super(context);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.home_anim); // Set the animation xml as the background
        // The cast works only if home_anim is an animation-list drawable; any other drawable type
        // throws ClassCastException here.
        final AnimationDrawable frameAnimation = (AnimationDrawable) getBackground();
        // start() is posted to the view's queue rather than called directly, so it runs later on
        // the UI thread instead of inside the constructor.
        post(new Runnable() {
            @Override
            public void run() {
                frameAnimation.start(); // Start the animation
            }
        });
    }

}
