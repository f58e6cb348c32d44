package com.sec.free.vpn;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

/**
 * Readies Mobile Ads for the home screen's banner.
 */
public class AdmobHelperB {

    public static void initializeAdmobBanner(Activity activity) {
        Log.e("AdmobHelperB", "initializeAdmobBanner");
        MobileAds.initialize(activity);
    }
}
