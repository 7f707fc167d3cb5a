package com.normedor.booster.increase.sound.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.normedor.booster.increase.sound.R;
import com.normedor.booster.increase.sound.animation.BaseCreative;
import com.normedor.booster.increase.sound.animation.BaseObjectAnimator;
import com.normedor.booster.increase.sound.constant.Constant;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;

/**
 * Mode tab: the six boost modes in FragmentBoosterAll's spinner order. The saved "CURRENT_MODE"
 * is checked and a tap saves the new one, which the booster and the shortcut then use.
 */
public class FragmentMode extends Fragment {
    private static final String[] MODES = {"Media", "System", "Notification", "Phone", "Alarm", "Choose All"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mode, container, false);
        ListView lvMode = (ListView) rootView.findViewById(R.id.lv_boost_mode);
        lvMode.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_choice, MODES));
        lvMode.setItemChecked(SharedPreferencesUtil.getTagValueInt(getActivity(), "CURRENT_MODE", 5), true);
        lvMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferencesUtil.setTagValueInt(getActivity(), "CURRENT_MODE", position);
            }
        });

        // Like its siblings: menu taps wait for the slide-in, which comes from the right (800 to
        // 0 px) because the other tabs lie to the left.
        Constant.canClickMenu = false;
        if (Constant.currentPos == 2 || Constant.currentPos == 1) {
            BaseCreative baseCreative = new BaseCreative();
            ObjectAnimator transX = ObjectAnimator.ofFloat(rootView, BaseObjectAnimator.TRANSLATION_X, 800, 0);
            baseCreative.addAnimator(transX);
            baseCreative.setDuration(300);
            baseCreative.startAnimationTogether();
            baseCreative.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Constant.canClickMenu = true;
                }
            });
        } else {
            Constant.canClickMenu = true;
        }
        Constant.currentPos = 3;
        return rootView;
    }
}
