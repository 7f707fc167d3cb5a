/*
 * Checks the first screen a returning user sees. With the intro flag cleared, MainActivity sets up
 * without redirecting, starts the player service, and places FragmentBoosterAll in frame_container
 * with the booster dial showing.
 */
package com.normedor.booster.increase.sound;

import android.app.Fragment;

import com.normedor.booster.increase.sound.activity.MainActivity;
import com.normedor.booster.increase.sound.fragment.FragmentBoosterAll;
import com.normedor.booster.increase.sound.librate.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsOnTheBoosterScreen() {
        SharedPreferencesUtil.setTagEnable(RuntimeEnvironment.getApplication(), "INTRO", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Host.startService returns non-null only when this startup recorded a service start, or
        // when a service already runs for this application.
        assertTrue(Host.startService(activity) != null);
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(shown instanceof FragmentBoosterAll);
        assertTrue(activity.findViewById(R.id.imv_booster_all).isShown());
    }
}
