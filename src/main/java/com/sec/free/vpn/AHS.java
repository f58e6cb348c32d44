package com.sec.free.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sec.free.vpn.activity.HomeActivity.HomeActivity;

/**
 * Gate in front of HomeActivity: every path through show() and the listener either displays the ad
 * or opens HomeActivity and finishes the stored activity. All state is static.
 */
public class AHS {

    private static Activity activity;
    private static boolean canShow = false;
    private static InterstitialAd interstitialAd;
    private static boolean isUserPresent = true;

    /**
     * Must run before show(), since goToNextPage() uses the stored activity. It also counts the
     * user as present.
     */
    public static void setActivity(Activity activity) {
        AHS.activity = activity;
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onStart();
    }

    private static void log(String message) {
        Log.e("AHS", message);
    }

    public static void onStart() {
        log("onStart");
        isUserPresent = true;
    }

    /**
     * While the user is away, show() skips a loaded ad and moves straight on.
     */
    public static void onStop() {
        log("onStop");
        isUserPresent = false;
    }

    private static void initializeAdmob(Activity activity) {
        log("initializeAdmob");
        MobileAds.initialize(activity);
        MobileAds.setAppVolume(0.5f);
    }


    /**
     * load admob ads
     */
    public static void load() {
        load(false);
    }


    /**
     * When showOnLoad is true, the ad shows as soon as it loads. An ad that is already loaded
     * or loading is kept, not replaced. Exceptions are logged and dropped.
     */
    private static void load(boolean showOnLoad) {
        log("Start process : load");
        try {
            if (activity != null) {
                log("activity is valid");
                initializeAdmob(activity);
                boolean isAdsExits = false;
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded() || interstitialAd.isLoading()) {
                        isAdsExits = true;
                    }
                }
                if (!isAdsExits) {
                    loadAdmobInterstitial(activity, showOnLoad);
                } else {
                    log("*Finally an ads is exits");
                }
            } else {
                log("*Finally can't find valid activity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("*Finally exception");
        }
    }


    private static void loadAdmobInterstitial(Context context, final boolean showOnLoad) {
        log("send admob request");
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                log("onAdLoaded");
                log("showOnLoad : " + showOnLoad);
                log("canShow : " + canShow);
                // canShow is set by show() during a request, so the ad appears once it arrives.
                if (showOnLoad || canShow) {
                    show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                log("onAdFailedToLoad : " + errorCode);
                // A failed request still moves on, so the screen never waits for an ad.
                goToNextPage();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                log("onAdOpened");
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                log("onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                log("onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                log("onAdClosed");
                goToNextPage();
            }
        });
    }

    public static void show() {
        if (interstitialAd != null && interstitialAd.isLoading()) {
            log("interstitialAd.isLoading");
            canShow = true;
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (isUserPresent) {
                interstitialAd.show();
            } else {
                log("user isn't present");
                goToNextPage();
            }
        } else {
            // Nothing has been requested yet, so move on without loading one.
            goToNextPage();
        }
    }

    private static void goToNextPage() {
        log("goToNextPage");
        activity.startActivity(new Intent(activity, HomeActivity.class));
        // Finishing keeps Back from returning to this screen.
        activity.finish();
    }
}
