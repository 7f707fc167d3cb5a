/*
 * Reveals a list of views one at a time with a scale-up animation and notifies a listener when the
 * fifth animation ends. Callers collect views with addView or addListView, register the listener,
 * then call startForMe. startForMe builds one animation group per view and starts the groups
 * through a runnable that reposts itself on a Handler. The runnable and the end callbacks share
 * the start and endAnim counters, which startForMe resets to zero before the first post.
 */
package com.normedor.booster.increase.sound.librate.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.normedor.booster.increase.sound.animation.BaseCreative;
import com.normedor.booster.increase.sound.animation.BaseObjectAnimator;

import java.util.ArrayList;

public class BaseMultiView {
    private ObjectAnimator mainAnimation;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * this object, and every posted runnable runs on that thread.
     */
    Handler handler = new Handler();
    private ArrayList<View> arrViews = new ArrayList<>();
    private ImageView imvDot;
    private ArrayList<BaseCreative> arrCreate = new ArrayList<>();
    /**
     * The index of the next group that the runnable starts, advanced once per run.
     */
    int start;
    /**
     * How many groups have finished; the listener fires when this reaches 5.
     */
    int endAnim;
    private ListenNerBaseMultiView mListenNerBaseMultiView;

    public void setListenter(ListenNerBaseMultiView listenNerBaseMultiView) {
        this.mListenNerBaseMultiView = listenNerBaseMultiView;
    }

    public interface ListenNerBaseMultiView {
        void onEndListAnimation();
    }

    public void setImageDot(ImageView imvDot) {
        this.imvDot = imvDot;
    }

    public void addView(View view) {
        arrViews.add(view);
    }

    public void addListView(ArrayList<View> arrViews) {
        this.arrViews.addAll(arrViews);
    }

    public void initAnimation(ObjectAnimator main) {
        this.mainAnimation = main;
    }

    private void startAView(int data) {
        arrCreate.get(data).startAnimationTogether();
    }

    /**
     * After the loop in startForMe, this holds arrViews.size() - 1.
     */
    int lastIndex;

    public void startForMe() {
        // Starts each view's scale-in animation one after another, 100 ms apart
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.e("test", "start obj : " + start);
                startAView(start);
                start++;
                // The runnable posts itself again until every group has started, so five views
                // start at about 100, 200, 300, 400 and 500 ms.
                if (start < arrCreate.size()) {
                    handler.postDelayed(this, 100);
                }
            }
        };
        for (int i = 0; i < arrViews.size(); i++) {
            final View view = arrViews.get(i);
            lastIndex = i;

            BaseCreative baseCreative = new BaseCreative();
            // Scales both axes from 0 to full size.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, BaseObjectAnimator.SCALE_X, 0, 1);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, BaseObjectAnimator.SCALE_Y, 0, 1);
            baseCreative.addAnimator(animatorX);
            baseCreative.addAnimator(animatorY);
            baseCreative.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Each view turns visible only when its own group starts, so callers hide the
                    // views beforehand.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Log.e("test", "animation end");
                    endAnim++;
                    // Only the fifth end triggers the listener, so fewer than five views never
                    // trigger it and extra views do not trigger it again; setListenter must have
                    // been called by then because the field is used directly.
                    if(endAnim == 5){
                        mListenNerBaseMultiView.onEndListAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            // 300 ms per group, so with five views the last one finishes about 800 ms after
            // startForMe.
            baseCreative.setDuration(300);
            arrCreate.add(baseCreative);
        }
        start = 0;
        endAnim = 0;
        // The first group starts 100 ms after the call, not immediately.
        handler.postDelayed(runnable, 100);
    }

    public void startPoint() {
    }


}
