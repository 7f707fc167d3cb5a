/*
 * A rating dialog that reveals five stars one after another, then shows a hand icon and reacts to
 * taps. A tap on stars one to three shows a sorry toast and closes the dialog. A tap on star four
 * or on the frame around star five stores a "rated" flag, calls Common.goToMarket with the app's
 * package name and closes the dialog. The constructor prepares the animations in initRate,
 * onCreate binds the views and starts the star sequence, and onStart plays the pop-in. Every close
 * goes through dismissWithAnimation, and the real Dialog cancel or dismiss runs only after the
 * modal-out animation ends.
 */
package com.normedor.booster.increase.sound.librate.rateappv1;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.ModUtils;
import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.animation.BaseCreative;
import com.normedor.booster.increase.sound.animation.BaseObjectAnimator;
import com.normedor.booster.increase.sound.librate.Common;
import com.normedor.booster.increase.sound.librate.animation.BaseMultiView;
import com.normedor.booster.increase.sound.librate.sweetalert.OptAnimationLoader;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;

public class RateFiveStar extends Dialog {
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    private ImageView handIcon;
    private LinearLayout llListStar;
    /**
     * Used for the toasts, the preference write, the view-id lookup and the package name.
     */
    private Context context;
    /**
     * Set only by the Activity constructor; it is finished after a close that did not come from
     * cancel().
     */
    private Activity activity;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private View mDialogView;
    /**
     * Written by dismissWithAnimation and read when the out animation ends, to choose between
     * super.cancel() and super.dismiss().
     */
    private boolean mCloseFromCancel;
    private Animation mOverlayOutAnim;
    BaseCreative animModalIn;

    public RateFiveStar(Activity activity) {
        this(activity, 0);
        this.activity = activity;
    }

    public RateFiveStar(@NonNull Context context, int type) {
        super(context, R.style.alert_dialog);
        // Runs before onCreate, so the modal animations exist by the time onStart and
        // dismissWithAnimation use them.
        initRate();
        this.context = context;
    }

    BaseCreative baseCreativeHand;

    public void initRate() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The anim resource is found by name at run time, and the cast requires its root element
        // to be an animation set.
        mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                getContext().getResources().getIdentifier("modal_in", "anim", getContext().getPackageName()));

        animModalIn = new BaseCreative();
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mDialogView, BaseObjectAnimator.ALPHA, 0.2f, 0.5f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mDialogView, BaseObjectAnimator.SCALE_X, 0.7f, 1.05f, 0.95f, 1f);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mDialogView, BaseObjectAnimator.SCALE_Y, 0.7f, 1.05f, 0.95f, 1f);
        animModalIn.addAnimator(objectAnimator1);
        animModalIn.addAnimator(objectAnimator2);
        animModalIn.addAnimator(objectAnimator3);
        animModalIn.setDuration(50);


        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(),
                getContext().getResources().getIdentifier("modal_out", "anim", getContext().getPackageName()));
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hide the dialog view before the dialog is dismissed.
                mDialogView.setVisibility(View.GONE);
                // The close is posted so that it runs after this animation callback returns, and
                // it calls the super methods because the overridden cancel() would start the out
                // animation again.
                mDialogView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCloseFromCancel) {
                            RateFiveStar.super.cancel();
                        } else {
                            RateFiveStar.super.dismiss();
                            // Only a dialog built for an activity has one to finish.
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fades the whole window rather than the view it is started on: window alpha is 1 minus
        // the animation progress, so halfway through, interpolatedTime 0.5 gives alpha 0.5.
        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }

    /**
     * The real Dialog.cancel() will be invoked async-ly after the animation finishes.
     */
    @Override
    public void cancel() {
        // Back presses and outside touches reach here, because initRate enables both, so they also
        // close with the animation.
        dismissWithAnimation(true);

    }

    /**
     * The real Dialog.dismiss() will be invoked async-ly after the animation finishes.
     */
    private void dismissWithAnimation(boolean fromCancel) {
        // The flag must be set before the animation starts so that the end listener reads the
        // right value.
        mCloseFromCancel = fromCancel;
        // llListStar and mDialogView are assigned in onCreate, so this works only after the dialog
        // has been created.
        llListStar.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_5_star);

        star1 = (ImageView) findViewById(R.id.star_1);
        star2 = (ImageView) findViewById(R.id.star_2);
        star3 = (ImageView) findViewById(R.id.star_3);
        star4 = (ImageView) findViewById(R.id.star_4);
        star5 = (ImageView) findViewById(R.id.star_5);
        handIcon = (ImageView) findViewById(R.id.imv_hand);
        llListStar = (LinearLayout) findViewById(R.id.ll_list_star);
        // The stars start hidden and become visible one at a time as BaseMultiView starts each
        // scale animation.
        star1.setVisibility(View.INVISIBLE);
        star2.setVisibility(View.INVISIBLE);
        star3.setVisibility(View.INVISIBLE);
        star4.setVisibility(View.INVISIBLE);
        star5.setVisibility(View.INVISIBLE);

        // Taps for the fifth star land on this frame, found by its name through ModUtils; star5
        // itself has no click listener.
        FrameLayout frameStar5 = (FrameLayout) findViewById(ModUtils.findViewId(context, "fr_star_5"));

        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a one-second duration and a one-second interval, onTick fires once at the
                // start, so the toast appears at once and the dialog closes about a second later;
                // each tap creates a new timer.
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm sorry to hear that", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        dismissWithAnimation(false);
                    }
                }.start();
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm sorry to hear that", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        dismissWithAnimation(false);
                    }
                }.start();
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm sorry to hear that", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        dismissWithAnimation(false);
                    }
                }.start();
            }
        });

        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm happy to hear that", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        // The rated flag is saved before the store call, and the close is not a
                        // cancel, so an activity host is finished as well.
                        SharedPreferencesUtil.setTagEnable(context, "rated", true);
                        Common.goToMarket(context, context.getPackageName());
                        dismissWithAnimation(false);

                    }
                }.start();
            }
        });
        frameStar5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CountDownTimer(1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Toast.makeText(context, "I'm happy to hear that", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFinish() {
                        SharedPreferencesUtil.setTagEnable(context, "rated", true);
                        Common.goToMarket(context, context.getPackageName());
                        dismissWithAnimation(false);
                    }
                }.start();
            }
        });

        // init arr and call function
        BaseMultiView baseMultiView = new BaseMultiView();
        // Exactly five views are added, which matches the count of ends BaseMultiView waits for
        // before calling its listener.
        baseMultiView.addView(star1);
        baseMultiView.addView(star2);
        baseMultiView.addView(star3);
        baseMultiView.addView(star4);
        baseMultiView.addView(star5);
        // Registered before startForMe because BaseMultiView calls the listener without a null
        // check.
        baseMultiView.setListenter(new BaseMultiView.ListenNerBaseMultiView() {
            @Override
            public void onEndListAnimation() {
                startAnimationPoint();
            }
        });
        baseMultiView.startForMe();
        // The content view is the target that the modal in and out animations play on and that the
        // out listener hides.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        // The dialog is two thirds of the screen width; for example, a 1080 px screen gives 720
        // px.
        int widthDialog = (int) (0.666666667f * Common.getScreenWidth());
        getWindow().setLayout(widthDialog, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    public void startAnimationPoint() {
        // Reached once the fifth star's scale animation has ended.
        handIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        // onCreate runs before onStart, so mDialogView is set by now; the pop-in replays each time
        // the dialog starts.
        mDialogView.startAnimation(mModalInAnim);
    }

}
