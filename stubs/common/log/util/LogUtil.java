// Stand-in for the in-house ad SDK's logger.
package common.log.util;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
