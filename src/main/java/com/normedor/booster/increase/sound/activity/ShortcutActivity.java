/*
 * Shows a booster button over the tapped launcher icon, grows it in, and then spins its light
 * through three chained stages. When the last stage ends it plays a tone, raises the chosen volume
 * streams and swaps the button for a result card. onCreate builds every view in code and starts
 * the chain. calculationBooster must run before any boosting: it reads the pre-boost levels into
 * current and percent and creates mPlayer and mgr, which the last animation callback and
 * finishBoosting use. The CURRENT_MODE preference selects the same streams in both methods, and
 * canExit gates onBackPressed.
 */
package com.normedor.booster.increase.sound.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.animation.BaseCreative;
import com.normedor.booster.increase.sound.animation.BaseObjectAnimator;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;
import com.z.a.t.m.Xyabdf;

/**
 * Overlay started from the home-screen shortcut. It animates a booster over the tapped launcher
 * icon, raises the chosen streams to their maximum, then shows a result card. Back is ignored
 * until the whole animation chain has ended.
 */
public class ShortcutActivity extends Activity {

    /**
     * Centers the result card with 25sdp side margins; it is applied when the card replaces the
     * button.
     */
    private RelativeLayout.LayoutParams paramsAddSuccess;
    /**
     * Light drawn above the center image; all three rotation stages turn this view.
     */
    private ImageView imvRotation;
    /**
     * Result card, inflated in onCreate but added to the screen only after the final spin ends.
     */
    private FrameLayout dialogSuccess;
    /**
     * Tone created in calculationBooster and released by its own completion listener after it
     * plays once.
     */
    MediaPlayer mPlayer;
    private AudioManager mgr;
    /**
     * Index total of the chosen streams before boosting, and that total as a whole-number percent
     * of their maxima.
     */
    int current, percent;
    int boosted;
    /**
     * Screen bounds of the launcher icon that started this activity; every placement margin is
     * taken from it.
     */
    private Rect mRect;
    /**
     * Becomes true only when the final rotation ends; until then onBackPressed ignores the press.
     */
    boolean canExit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launchers pass the tapped icon's bounds with the intent. Without them there is nothing
        // to place the booster over, so the activity closes before building any view.
        mRect = getIntent().getSourceBounds();
        if (mRect == null) {
            Log.e("test", "fiish rect = null");
            finish();
            return;
        }
        Log.e("test", "ok shortcut");
        Log.e("test", "left : " + mRect.left);
        Log.e("test", "right : " + mRect.right);
        Log.e("test", "top : " + mRect.top);
        Log.e("test", "bottom : " + mRect.bottom);

        Window window = getWindow();
        // This same attributes object later serves as the container's layout params in
        // addContentView.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1;
        // dimAmount 0 leaves whatever is behind this window undimmed.
        layoutParams.dimAmount = 0;

        // TYPE_PHONE places the window in the phone layer above ordinary application windows.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Plain assignment replaces every flag already on the window with these three. They keep
        // the screen on, show the overlay over a locked screen and wake the display.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

        layoutParams.x = 0;

        //container to contain booster
        RelativeLayout rlShortcutBooster = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                                                                                     .LayoutParams
                                                                                     .WRAP_CONTENT,
                                                                             RelativeLayout
                                                                                     .LayoutParams.WRAP_CONTENT);
        params.leftMargin = mRect.left;
        rlShortcutBooster.setLayoutParams(params);

        paramsAddSuccess = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                                                                   .WRAP_CONTENT, RelativeLayout
                                                                   .LayoutParams.WRAP_CONTENT);
        paramsAddSuccess.addRule(RelativeLayout.CENTER_IN_PARENT);
        paramsAddSuccess.leftMargin = getResources().getDimensionPixelSize(R.dimen._25sdp);
        paramsAddSuccess.rightMargin = getResources().getDimensionPixelSize(R.dimen._25sdp);

        FrameLayout frBoosterMain = new FrameLayout(this);
        // The 70sdp button frame gets its top-left corner at the icon's left and top edges, so it
        // sits where the icon was tapped.
        RelativeLayout.LayoutParams paramsBoosterHome = new RelativeLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen._70sdp),
                getResources().getDimensionPixelSize(R.dimen._70sdp));
        paramsBoosterHome.leftMargin = mRect.left;
        paramsBoosterHome.topMargin = mRect.top;

        ImageView imvCenter = new ImageView(this);
        FrameLayout.LayoutParams paramsImvCenter = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen._50sdp),
                getResources().getDimensionPixelSize(R.dimen._50sdp));
        paramsImvCenter.gravity = Gravity.CENTER;
        imvCenter.setLayoutParams(paramsImvCenter);
        imvCenter.setImageResource(R.drawable.btt_booster);

        imvRotation = new ImageView(this);
        FrameLayout.LayoutParams paramsImvRotation = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen._70sdp),
                getResources().getDimensionPixelSize(R.dimen._70sdp));
        paramsImvRotation.gravity = Gravity.CENTER;
        // The light has the same 70sdp size as the frame, so it covers the whole button while it
        // spins.
        imvRotation.setLayoutParams(paramsImvRotation);
        imvRotation.setImageResource(R.drawable.home_light);

        // Back stays blocked from here until the final spin ends.
        canExit = false;

        frBoosterMain.addView(imvCenter, 0);
        // Index 1 draws the light over the center image at index 0.
        frBoosterMain.addView(imvRotation, 1);
        Xyabdf.ee();

        BaseCreative baseCreative = new BaseCreative();
        // Fade and both scales run from 0.2 to 1 over 1000 ms together, so the button grows in
        // from a fifth of its size.
        ObjectAnimator apperaBooster = ObjectAnimator.ofFloat(frBoosterMain, BaseObjectAnimator
                .ALPHA, 0.2f, 1f);
        apperaBooster.setDuration(1000);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(frBoosterMain, BaseObjectAnimator.SCALE_X,
                                                       0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(frBoosterMain, BaseObjectAnimator.SCALE_Y,
                                                       0.2f, 1f);
        // Must run here, before any boosting. It captures the pre-boost levels, creates the mgr
        // and mPlayer that the last callback and finishBoosting rely on, and fills percent for the
        // result text built below.
        calculationBooster();

        scaleX.setDuration(1000);
        scaleY.setDuration(1000);

        baseCreative.addAnimator(apperaBooster);
        baseCreative.addAnimator(scaleX);
        baseCreative.addAnimator(scaleY);

        baseCreative.startAnimationTogether();

        // On end the stages chain: fast spin, then slow spin, then final spin, then the boost and
        // the card.
        baseCreative.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //handle for boosting
                final BaseCreative rotationFinal = new BaseCreative();
                // 6480 degrees is 18 full turns, run over 2000 ms.
                ObjectAnimator rotFinal = ObjectAnimator.ofFloat(imvRotation, BaseObjectAnimator
                        .ROTATION, 0, 6480f);
                rotationFinal.setDuration(2000);
                rotationFinal.addAnimator(rotFinal);
                rotationFinal.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Set before the card appears, so the card's buttons, which go through
                        // onBackPressed, can close the activity.
                        canExit = true;

                        // MediaPlayer.create already prepared the player, so start plays the tone
                        // at once on the stream chosen in calculationBooster.
                        mPlayer.start();
                        // The tone's player is released once the tone has played.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        // Volumes are raised only here, after current and percent were read at the
                        // start, so the card reports the headroom as it was before boosting.
                        finishBoosting();

                        // dialogSuccess is assigned later in onCreate, which has returned long
                        // before this callback, so it is set by now. The card takes the button's
                        // place at index 0 with the centered params.
                        rlShortcutBooster.removeView(frBoosterMain);
                        rlShortcutBooster.addView(dialogSuccess, 0, paramsAddSuccess);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                final BaseCreative rotationSlow = new BaseCreative();
                // 2160 degrees is 6 turns in 1000 ms. Each stage restarts from 0, and 5400, 2160
                // and 6480 are all whole turns, so the light shows no jump between stages.
                ObjectAnimator rotSlow = ObjectAnimator.ofFloat(imvRotation, BaseObjectAnimator
                        .ROTATION, 0, 2160f);
                rotationSlow.setDuration(1000);
                rotationSlow.addAnimator(rotSlow);
                rotationSlow.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rotationFinal.startAnimationTogether();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                final BaseCreative rotationFast = new BaseCreative();
                // Fast stage: 5400 degrees is 15 turns in 2000 ms. It starts as soon as the
                // grow-in ends, and its end starts the slow stage.
                ObjectAnimator rot = ObjectAnimator.ofFloat(imvRotation, BaseObjectAnimator
                        .ROTATION, 0, 5400f);
                rotationFast.setDuration(2000);
                rotationFast.addAnimator(rot);
                rotationFast.startAnimationTogether();
                rotationFast.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rotationSlow.startAnimationTogether();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Built now so the final callback can add it at once.
        dialogSuccess = new FrameLayout(this);
        RelativeLayout.LayoutParams paramDialogSuccess = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams
                         .MATCH_PARENT, 300);

        // Passing dialogSuccess as parent with attachToRoot false lets that parent supply the
        // layout params without adding the view; addView below adds it.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_success_home, dialogSuccess, false);

        ImageView imvCancel = (ImageView) view.findViewById(R.id.imv_cancle);
        imvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card appears only after canExit is set, so this closes the activity.
                onBackPressed();
            }
        });

        TextView txvContentText = (TextView) view.findViewById(R.id.txv_result);
        // Shows 100 - percent, the headroom before boosting. Example: music at index 9 of 15 gives
        // percent = 900 / 15 = 60, so the text reads 40 %.
        txvContentText.setText("Volume Booster : Boosted " + (100 - percent) + " %");

        LinearLayout llGoapp = (LinearLayout) view.findViewById(R.id.ll_go_app);

        llGoapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //send to main activity
                onBackPressed();

                Intent intent = new Intent(ShortcutActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        dialogSuccess.addView(view);
        dialogSuccess.setLayoutParams(paramDialogSuccess);

        //add booster button to container
        paramsBoosterHome.leftMargin = mRect.left;
        paramsBoosterHome.topMargin = mRect.top;
        Xyabdf.ee();
        frBoosterMain.setLayoutParams(paramsBoosterHome);
        // The button background sits behind both image layers.
        frBoosterMain.setBackground(getResources().getDrawable(R.drawable.boost_btn_bg));
        rlShortcutBooster.addView(frBoosterMain);

        // setContentView is never called, so this container is the window's only content and holds
        // the button and, later, the card.
        window.addContentView(rlShortcutBooster, layoutParams);

    }

    /**
     * Reads CURRENT_MODE (default 5, all five streams) to pick the streams to measure. It stores
     * their index total in current and that total as a share of their maximum in percent. It
     * also routes mPlayer to the matching stream. A mode outside 0 to 5 matches no case: percent
     * stays 0 and the stream type is left as it was.
     */
    public void calculationBooster() {
        Log.e("test", "vao calculationBooster");
        // MediaPlayer.create returns an already prepared player, so the final callback can call
        // start without prepare.
        mPlayer = MediaPlayer.create(ShortcutActivity.this, R.raw.ringtone);
        // Kept in a field because finishBoosting uses this same manager to raise the streams.
        mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentMode = SharedPreferencesUtil.getTagValueInt(ShortcutActivity.this,
                                                               "CURRENT_MODE", 5);
        Log.e("test", "currentMode = " + currentMode);
        // Only current, percent and the tone's stream change here; nothing is written back to the
        // preference.
        switch (currentMode) {
            case 0:
                current = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Integer division truncates. Index 7 of 15 gives 700 / 15 = 46.
                percent = ((current * 100) / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                break;
            case 1:
                current = mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
                percent = ((current * 100) / mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
                mPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                break;
            case 2:
                current = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                percent = ((current * 100) / mgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
                mPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                break;
            case 3:
                current = mgr.getStreamVolume(AudioManager.STREAM_RING);
                percent = ((current * 100) / mgr.getStreamMaxVolume(AudioManager.STREAM_RING));
                mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                break;
            case 4:
                current = mgr.getStreamVolume(AudioManager.STREAM_ALARM);
                percent = ((current * 100) / mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM));
                mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                break;
            case 5:
                Log.e("test", "dang tinh toan cho current 5");
                current = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Indexes are summed in raw units and divided by the summed maxima, so a stream
                // with a larger range, such as music at 15 against system at 7, weighs more in
                // percent.
                current += mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
                current += mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                current += mgr.getStreamVolume(AudioManager.STREAM_ALARM);
                current += mgr.getStreamVolume(AudioManager.STREAM_RING);
                // The five maxima, for example 15 + 7 + 7 + 7 + 7 = 43. A total of 30 gives
                // 3000 / 43 = 69.
                percent = ((current * 100) / (mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        + mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)
                        + mgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
                        + mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM)
                        + mgr.getStreamMaxVolume(AudioManager.STREAM_RING)));
                // In all-streams mode the tone plays on the music stream.
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                break;
        }
    }

    /**
     * Reads the same key and default as calculationBooster, so the streams raised are the ones
     * measured. Each stream is set to its maximum. Flags 0 means no volume UI is shown. A mode
     * outside 0 to 5 changes nothing.
     */
    public void finishBoosting() {
        int currentMode = SharedPreferencesUtil.getTagValueInt(ShortcutActivity.this,
                                                               "CURRENT_MODE", 5);
        // Each case mirrors the same case of calculationBooster, so the streams raised are exactly
        // the streams measured.
        switch (currentMode) {
            case 0:
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                break;
            case 1:
                mgr.setStreamVolume(AudioManager.STREAM_SYSTEM,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), 0);
                break;
            case 2:
                mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);
                break;
            case 3:
                mgr.setStreamVolume(AudioManager.STREAM_RING,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
                break;
            case 4:
                mgr.setStreamVolume(AudioManager.STREAM_ALARM,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
                break;
            // All five streams reach their maximum, matching the sum measured in case 5 of
            // calculationBooster.
            case 5:
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                mgr.setStreamVolume(AudioManager.STREAM_SYSTEM,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), 0);
                mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);
                mgr.setStreamVolume(AudioManager.STREAM_ALARM,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
                mgr.setStreamVolume(AudioManager.STREAM_RING,
                        mgr.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Before canExit is set, the press is dropped and the overlay cannot close during the
        // animations.
        if (canExit) {
            super.onBackPressed();
        }
    }

}
