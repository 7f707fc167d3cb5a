// Stand-in for the outside ad SDK: shows no ad, only logs each call and the screen it was for.
package wid.pub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Val {
    private static final String TAG = "Val";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void showBanner(Activity activity, int position) {
        Log.i(TAG, "showBanner " + position + " on " + activity.getClass().getSimpleName());
    }

    public static void loadAds(String placement, Activity activity) {
        Log.i(TAG, "loadAds " + placement + " on " + activity.getClass().getSimpleName());
    }

    public static void showAds(String placement, Activity activity) {
        Log.i(TAG, "showAds " + placement + " on " + activity.getClass().getSimpleName());
    }

    public static void loadAndShow(String placement, Activity activity) {
        Log.i(TAG, "loadAndShow " + placement + " on " + activity.getClass().getSimpleName());
    }
}
