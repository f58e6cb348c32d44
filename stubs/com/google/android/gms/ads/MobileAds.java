// Stand-in for Google Mobile Ads' MobileAds (an ad service, not rebuilt here): no server; a request is filled
// on the main looper while the device has a network, and fails with a network error otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static void initialize(Context context) {
        Log.i("MobileAds", "initialize");
    }

    public static void setAppVolume(float volume) {
        Log.i("MobileAds", "volume " + volume);
    }

    /** Answers a request on the main looper: true when filled. */
    static void request(Context context, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            callback.answer(info != null && info.isConnected());
        });
    }

    interface Callback {
        void answer(boolean filled);
    }
}
