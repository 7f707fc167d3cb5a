package telvorix.visualplayer.helper;

import android.content.Context;
import android.widget.Toast;

import billing.BillingService;

/**
 * Offers the app's paid feature through the store's billing service.
 */
public class FeatureHelper {

    private static FeatureHelper instance;

    private Context context;
    private final BillingService billing = new BillingService();

    public static FeatureHelper getInstance(Context context) {
        if (instance == null)
            instance = new FeatureHelper();
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** True where the billing service can be reached, so the feature can be offered. */
    public boolean isAvailable(String featureId) {
        return billing.isReachable();
    }

    /** Asks the store to buy the feature; with notify, says so when it was not bought. */
    public void request(String featureId, boolean notify) {
        if (!billing.purchase(featureId) && notify)
            Toast.makeText(context, "The feature was not bought.", Toast.LENGTH_LONG).show();
    }
}
