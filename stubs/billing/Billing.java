// Stand-in for the app store's billing service (not rebuilt here): every purchase answers unpaid. Only a test's
// own call to setPurchased changes that.
package billing;

import android.app.Activity;
import android.util.Log;

public class Billing {
    private static boolean purchased;

    public static boolean isPurchased(String sku) {
        return purchased;
    }

    /** Asks for a purchase; answers whether the item is paid for. */
    public static boolean purchase(Activity activity, String sku) {
        Log.i("Billing", "purchase " + sku + (purchased ? ": paid" : ": unpaid"));
        return purchased;
    }

    public static void setPurchased(boolean value) {
        purchased = value;
    }
}
