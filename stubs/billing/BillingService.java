package billing;

/**
 * Stand-in for the app store's billing service: it is reachable and answers unpaid, always.
 */
public class BillingService {

    public boolean isReachable() {
        return true;
    }

    public boolean purchase(String productId) {
        return false;
    }
}
