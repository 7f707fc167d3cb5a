/*
 * Drives MainActivity inside Robolectric and checks, through its log lines, which calls its
 * buttons and its back key make. ShadowLog keeps every log call made during the test, so the
 * list's order is the order of the calls.
 */
package com.valmenix.sdk40;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void buttonsReachValWithScreenAndBackLeaves() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        int[] buttons = {R.id.bt_banner, R.id.bt_load, R.id.bt_show, R.id.bt_loadandshow};
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
        List<String> calls = new ArrayList<>();
        // The "init" line is expected first, so it has to be logged before the first click, during
        // setup.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Val")) {
            calls.add(item.msg);
        }
        assertEquals(Arrays.asList("init", "showBanner 2 on MainActivity",
                "loadAds default on MainActivity", "showAds default on MainActivity",
                "loadAndShow default on MainActivity"), calls);

        activity.onBackPressed();
        // Only the first "AdConfig" line is checked; later lines under that tag do not affect the
        // test.
        assertEquals("showExitAds", ShadowLog.getLogsForTag("AdConfig").get(0).msg);
        assertTrue(activity.isFinishing());
    }
}
