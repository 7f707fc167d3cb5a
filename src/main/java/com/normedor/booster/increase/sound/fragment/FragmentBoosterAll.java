/*
 * Runs a timed boost for one of five Android audio streams, or for all five together, driven by a
 * dial view and a mode spinner. A tap on the dial sets the stage limits and calls XuLyTangAmThanh.
 * That method reads the chosen stream's current and maximum volume into shared fields and, if the
 * stream is below maximum, starts mRunnable. mRunnable moves the dial one step per tick, with
 * delays that depend on the stage, and at step 15 calls KetThucBooster. KetThucBooster raises the
 * volume, plays a bundled ringtone and opens ResultActivity with a percentage. The chosen mode is
 * kept in shared preferences.
 */
package com.normedor.booster.increase.sound.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.activity.ResultActivity;
import com.normedor.booster.increase.sound.animation.BaseCreative;
import com.normedor.booster.increase.sound.animation.BaseObjectAnimator;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;
import com.normedor.booster.increase.sound.view.Croller;

import java.util.ArrayList;
import java.util.Random;

public class FragmentBoosterAll extends Fragment {
    private static AnimationDrawable animation;
    /**
     * percent, maxTotal and currentTotal carry volume figures from XuLyTangAmThanh to
     * KetThucBooster, which reads them again when the dial run ends.
     */
    int compase, percent, maxTotal, currentTotal;
    private TextView txvCurrentMode;
    private ImageView imvBackground;
    private Croller imvBooster;
    private ListView lvMode;
    /**
     * True while a dial run is in progress; clickBooster checks it so a second tap cannot start a
     * second tick chain.
     */
    private boolean boosting;
    /**
     * The three stage limits are dial progress thresholds at which the tick delay changes;
     * clickBooster sets them again on each accepted tap.
     */
    private int firstStageLimit;
    private int secondStageLimit;
    private int thirdStageLimit;
    /**
     * Index into the spinner list: 0 Media, 1 System, 2 Notification, 3 Phone (ring stream), 4
     * Alarm, 5 all five streams.
     */
    private int currentMode;
    private Spinner spnTypeBooster;
    private Croller mCurve;
    private AudioManager mgr;
    /**
     * Replaced on each XuLyTangAmThanh call, after the previous instance is released.
     */
    MediaPlayer mPlayer;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so ticks posted
     * here run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Each tick advances the dial by one and re-posts itself on mHandler; only the branch for
     * progress 15 ends the chain.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {

            // From progress 0 the delays run 700, 700, then 300 four times, 700 twice, then 100
            // seven times, reaching 15 after about 4.7 seconds.
            if (imvBooster.getProgress() < firstStageLimit) {
                imvBooster.setProgress(imvBooster.getProgress() + 1);
                mHandler.postDelayed(this, 700);
            } else if (imvBooster.getProgress() < secondStageLimit) {
                imvBooster.setProgress(imvBooster.getProgress() + 1);
                mHandler.postDelayed(this, 300);
            } else if (imvBooster.getProgress() < thirdStageLimit) {
                // The third stage changes two dial settings, and the final branch sets them back
                // to 30 and 5.
                imvBooster.setmPostDelayed(2);
                imvBooster.setmPercentOffset(15);
                imvBooster.setProgress(imvBooster.getProgress() + 1);
                mHandler.postDelayed(this, 700);
            } else if (imvBooster.getProgress() < 15) {
                imvBooster.setProgress(imvBooster.getProgress() + 1);
                mHandler.postDelayed(this, 100);
            } else if (imvBooster.getProgress() == 15) {
                // Drops any other tick still queued on mHandler, so no stray tick runs after the
                // run is finished.
                mHandler.removeCallbacks(mRunnable);
                imvBooster.setmPostDelayed(30);
                imvBooster.setmPercentOffset(5);
                // The dial returns to 0 before KetThucBooster runs, leaving it at rest for the
                // next tap.
                imvBooster.setProgress(0);
                KetThucBooster();
                // Cleared only after KetThucBooster, so a tap during playback setup is still
                // ignored.
                boosting = false;
            }
        }
    };

    /**
     * Stores the three ints under the keys cx, cy and color in the arguments Bundle, which the
     * framework keeps when it recreates the fragment.
     */
    public static FragmentBoosterAll newInstance(int cx, int cy, int color) {
        Bundle arguments = new Bundle();
        arguments.putInt("cx", cx);
        arguments.putInt("cy", cy);
        arguments.putInt("color", color);

        FragmentBoosterAll fragment = new FragmentBoosterAll();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Applies the boost. It relies on mgr, maxTotal, currentTotal and mPlayer, which
     * XuLyTangAmThanh must have set first for the same currentMode. The percent sent to
     * ResultActivity is 100 minus the old level's share of maxTotal, the chosen stream's maximum,
     * using integer division.
     */
    public void KetThucBooster() {
        // currentMode is read again here; it selects the stream to raise, using the maxTotal read
        // when the run began.
        switch (currentMode) {
            case 0:
                // Example: currentTotal 5 and maxTotal 15 give percent 33, so PERCENT is 67.
                percent = currentTotal * 100 / maxTotal;
                // The flags value 0 sets the volume without showing the system volume UI or
                // playing a sound.
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxTotal,
                        0);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                intent.putExtra("PERCENT", 100 - percent);
                startActivity(intent);
                break;

            case 1:
                percent = currentTotal * 100 / maxTotal;
                mgr.setStreamVolume(AudioManager.STREAM_SYSTEM, maxTotal,
                        0);
                mPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                mPlayer.start();
                Intent intent1 = new Intent(getActivity(), ResultActivity.class);
                intent1.putExtra("PERCENT", 100 - percent);
                startActivity(intent1);
                break;

            case 2:
                percent = currentTotal * 100 / maxTotal;
                mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxTotal, 0);
                // The music level is saved before it is raised so it can be put back once the
                // ringtone has played.
                final int saved = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e("test", "saved luc get :" + saved);
                // The ringtone plays on the music stream at maxTotal, the notification stream's
                // maximum, rather than on the notification stream itself.
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxTotal, 0);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                // The listener is set after start(), but it still fires when playback completes
                // and puts the music stream back to the saved level.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        Log.e("test", "on completion , saved : " + saved);
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, saved, 0);
                    }
                });
                Intent intent2 = new Intent(getActivity(), ResultActivity.class);
                intent2.putExtra("PERCENT", 100 - percent);
                startActivity(intent2);
                break;

            case 3:
                // Same flow as the notification case: raise the ring stream, play on the music
                // stream, then restore the saved music level.
                percent = currentTotal * 100 / maxTotal;
                mgr.setStreamVolume(AudioManager.STREAM_RING, maxTotal,
                        0);
                // Captured in a final local so the anonymous listener can read it after this
                // method has returned.
                final int saved2 = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxTotal, 0);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, saved2, 0);
                    }
                });
                Intent intent3 = new Intent(getActivity(), ResultActivity.class);
                intent3.putExtra("PERCENT", 100 - percent);
                startActivity(intent3);
                break;

            case 4:
                // Same flow again for the alarm stream, with its own saved music level.
                percent = currentTotal * 100 / maxTotal;
                mgr.setStreamVolume(AudioManager.STREAM_ALARM, maxTotal,
                        0);
                final int saved3 = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxTotal, 0);
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, saved3, 0);
                    }
                });
                Intent intent4 = new Intent(getActivity(), ResultActivity.class);
                intent4.putExtra("PERCENT", 100 - percent);
                startActivity(intent4);
                break;

            case 5:
                // Here currentTotal is the sum of five volumes and maxTotal the sum of their
                // maxima. Example: currentTotal 20 and maxTotal 43 give 2000 / 43 = 46, so PERCENT
                // is 54.
                percent = currentTotal * 100 / maxTotal;
                // Every stream is set to maxTotal, which in this mode is the sum of the five
                // maxima, not a single stream's maximum.
                mgr.setStreamVolume(AudioManager.STREAM_ALARM, maxTotal, 0);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, maxTotal, 0);
                mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, maxTotal, 0);
                mgr.setStreamVolume(AudioManager.STREAM_ALARM, maxTotal, 0);
                mgr.setStreamVolume(AudioManager.STREAM_RING, maxTotal, 0);
                mgr.setStreamVolume(AudioManager.STREAM_SYSTEM, maxTotal, 0);
                // This mode keeps no saved music level, so the music stream stays at the raised
                // level after playback.
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.start();
                Intent intent5 = new Intent(getActivity(), ResultActivity.class);
                intent5.putExtra("PERCENT", 100 - percent);
                startActivity(intent5);
                break;
        }
    }

    /**
     * Reads the target and current volume for the selected mode. If the stream is already at
     * target it only shows a toast. Otherwise it starts the dial loop, which later calls
     * KetThucBooster. A new MediaPlayer is created on every call, and the previous one released.
     */
    public void XuLyTangAmThanh() {
        // Releasing frees the native player before the field is overwritten; a double tap cannot
        // reach here twice mid-run because clickBooster checks boosting.
        if (mPlayer != null) {
            mPlayer.release();
        }
        // MediaPlayer.create returns a player that is already prepared, so KetThucBooster can call
        // start on it directly.
        mPlayer = MediaPlayer.create(getActivity(), R.raw.ringtone);
        switch (currentMode) {
            case 0:
                // The AudioManager is fetched in each case because KetThucBooster uses mgr later;
                // each case assigns it before using it.
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxTotal = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Log.e("test", "max = " + maxTotal);
                currentTotal = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                // When the stream is already at maximum no tick is posted, so KetThucBooster does
                // not run and clickBooster leaves boosting false.
                if (currentTotal == maxTotal) {
                    Toast.makeText(getActivity(), "The Device has boosted for media!", Toast.LENGTH_SHORT).show();
                } else {
                    // This offset applies to the first two stages; the third stage raises it to 15
                    // and the end of the run sets it to 5.
                    imvBooster.setmPercentOffset(10);
                    // The first tick goes through the dial view's own queue after 10 ms; every
                    // later tick is posted on mHandler.
                    imvBooster.postDelayed(mRunnable, 10);
                }
                break;

            case 1:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxTotal = mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                currentTotal = mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
                if (currentTotal == maxTotal) {
                    Toast.makeText(getActivity(), "The Device has boosted for system!", Toast.LENGTH_SHORT).show();
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                }
                break;

            case 2:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxTotal = mgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                currentTotal = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                if (currentTotal == maxTotal) {
                    Toast.makeText(getActivity(), "The Device has boosted for notification!", Toast.LENGTH_SHORT).show();
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                }
                break;
            case 3:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxTotal = mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
                currentTotal = mgr.getStreamVolume(AudioManager.STREAM_RING);
                if (currentTotal == maxTotal) {
                    Toast.makeText(getActivity(), "The Device has boosted for ring!", Toast.LENGTH_SHORT).show();
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                }
                break;

            case 4:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                maxTotal = mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                currentTotal = mgr.getStreamVolume(AudioManager.STREAM_ALARM);
                if (currentTotal == maxTotal) {
                    Toast.makeText(getActivity(), "The Device has boosted for alarm!", Toast.LENGTH_SHORT).show();
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                }
                break;

            case 5:
                mgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                // Both sums start from zero because the fields still hold the previous run's
                // values.
                maxTotal = 0;
                maxTotal += mgr.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                maxTotal += mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                maxTotal += mgr.getStreamMaxVolume(AudioManager.STREAM_RING);
                maxTotal += mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
                maxTotal += mgr.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                currentTotal = 0;
                currentTotal += mgr.getStreamVolume(AudioManager.STREAM_ALARM);
                currentTotal += mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
                currentTotal += mgr.getStreamVolume(AudioManager.STREAM_RING);
                currentTotal += mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
                currentTotal += mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                // Each stream's volume is at most its maximum, so the sums are equal only when all
                // five streams are at maximum; one stream below maximum starts the run.
                if (currentTotal == maxTotal) {
                    Toast.makeText(getActivity(), "The Device has boosted for all!", Toast.LENGTH_SHORT).show();
                } else {
                    imvBooster.setmPercentOffset(10);
                    imvBooster.postDelayed(mRunnable, 10);
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops queued ticks so none of them moves the dial or starts playback after the fragment
        // is gone.
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pending ticks on mHandler while the screen is paused. The dial keeps the progress
        // it had reached, and a new tap runs the loop on from there.
        mHandler.removeCallbacks(mRunnable);
        // Clearing the flag lets the next tap set the limits again and call XuLyTangAmThanh, which
        // reads fresh volumes.
        boosting = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_auto_booster, container, false);
        imvBooster = (Croller) rootView.findViewById(R.id.imv_booster_all);
        lvMode = (ListView) rootView.findViewById(R.id.lv_mode);
        spnTypeBooster = (Spinner) rootView.findViewById(R.id.spn_type_booster);
        imvBooster.setProgress(0);
        imvBooster.setListenerCroller(new Croller.ComucationCroller() {
            @Override
            public void clickBooster() {
                // Repeated taps during a run are ignored; otherwise a second tick chain would run
                // alongside the first and double the rate.
                if (!boosting) {
                    Random r = new Random();
                    // nextInt(1) always returns 0, so the limits are fixed at 2, 6 and 8.
                    firstStageLimit = r.nextInt(0 + 1) + 2;
                    secondStageLimit = r.nextInt(0 + 1) + 6;
                    thirdStageLimit = r.nextInt(0 + 1) + 8;
                    XuLyTangAmThanh();
                    // The dial loop runs only when the stream was below its maximum.
                    boosting = currentTotal != maxTotal;
                }
            }
        });
        // Looks up the same view id as imvBooster, so both fields refer to the one dial.
        mCurve = (Croller) rootView.findViewById(R.id.imv_booster_all);
        mCurve.setProgress(0);
        // The order of these names defines currentMode, and it must match the case numbers in
        // XuLyTangAmThanh and KetThucBooster.
        final ArrayList<String> modeNames = new ArrayList<>();
        modeNames.add("Media");
        modeNames.add("System");
        modeNames.add("Notification");
        modeNames.add("Phone");
        modeNames.add("Alarm");
        modeNames.add("Choose All");
        ArrayAdapter<String> modeSpinnerAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item_equalizer, modeNames);
        modeSpinnerAdapter
                .setDropDownViewResource(R.layout.spinner_show);
        spnTypeBooster.setAdapter(modeSpinnerAdapter);
        currentMode = 5;
        // -1 marks a preference that has never been stored; the default then stays at 5, all
        // streams.
        int savedCurrentMode = SharedPreferencesUtil.getTagValueInt(getActivity(), "CURRENT_MODE", -1);
        if (savedCurrentMode != -1) {
            currentMode = savedCurrentMode;
        }
        // The same fragment comes back on each tab switch; a restored spinner state would bring
        // back the old mode over the one chosen meanwhile.
        spnTypeBooster.setSaveEnabled(false);
        // The spinner's selection index is used directly as the mode, so a stored value must lie
        // between 0 and 5.
        spnTypeBooster.setSelection(currentMode);
        spnTypeBooster.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                currentMode = position;
                // Stored at once, so a recreated fragment starts with this mode.
                SharedPreferencesUtil.setTagValueInt(getActivity(), "CURRENT_MODE", currentMode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Menu clicks stay blocked until the slide-in ends, or at once when there is no slide.
        Constant.canClickMenu = false;
        // currentPos holds the previous screen's position: coming from 1, the view slides in from
        // the right, starting 800 pixels off.
        if (Constant.currentPos == 1) {
            BaseCreative baseCreative = new BaseCreative();
            ObjectAnimator transX = ObjectAnimator.ofFloat(rootView, BaseObjectAnimator.TRANSLATION_X, 800,
                    0);
            baseCreative.addAnimator(transX);
            baseCreative.setDuration(300);
            baseCreative.startAnimationTogether();
            baseCreative.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Constant.canClickMenu = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else if (Constant.currentPos == 3) {
            BaseCreative baseCreative = new BaseCreative();
            ObjectAnimator transX = ObjectAnimator.ofFloat(rootView, BaseObjectAnimator.TRANSLATION_X, -800,
                    0);
            baseCreative.addAnimator(transX);
            baseCreative.setDuration(300);
            baseCreative.startAnimationTogether();
            baseCreative.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Constant.canClickMenu = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            // For any other previous position there is no animation, so the menu is enabled right
            // away.
            Constant.canClickMenu = true;
        }
        // Records this screen as position 2, so the next screen can choose its own slide
        // direction.
        Constant.currentPos = 2;
        return rootView;
    }
}
