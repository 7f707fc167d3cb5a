// Stand-in for the outside ad SDK's exit ad: shows no ad, finishes the activity so Back still leaves.
package a.a;

import android.app.Activity;
import android.util.Log;

public class AdConfig {
    public static void showExitAds(Activity activity) {
        Log.i("AdConfig", "showExitAds");
        activity.finish();
    }
}
