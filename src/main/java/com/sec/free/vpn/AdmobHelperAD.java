/*
 * Loads and shows one AdMob interstitial for whichever activity was last registered, keeping every
 * piece of state in static fields. Call setActivity before anything else: without an activity,
 * load only logs, and setActivity itself marks the user present and disables ads, so enableAds
 * must follow before an ad can appear. show waits behind a progress dialog while a request runs,
 * displays an ad that is ready, or starts a request meant to show on arrival. The ad listener
 * dismisses the dialog, re-enters show when a display was requested, and preloads a replacement
 * after each close.
 */
package com.sec.free.vpn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdmobHelperAD {
    /**
     * Used both to build ad requests and to own the progress dialog; replaced on every
     * setActivity.
     */
    private static Activity activity;
    private static InterstitialAd interstitialAd;

    /**
     * Records that show was called mid-load so onAdLoaded displays the ad; reset only in
     * onAdClosed.
     */
    private static boolean canShow = false;
    private static boolean isUserPresent = true;
    /**
     * Read only at the moment a ready ad would display; loading runs whatever its value.
     */
    private static boolean isAdsEnable = false;
    private static ProgressDialog progressDialog;

    /**
     * Running onStart and disableAds here resets presence to true and ads to off for each new
     * activity.
     */
    public static void setActivity(Activity activity) {
        AdmobHelperAD.activity = activity;
        onStart();
        disableAds();
    }

    private static void log(String message) {
        Log.e("AdmobHelperAD", message);
    }

    public static void onStart() {
        log("onStart");
        isUserPresent = true;
    }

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
     * When showOnLoad is true, the listener calls show() on arrival. An ad that is already
     * loaded or loading is kept. Exceptions are logged and dropped.
     */
    private static void load(boolean showOnLoad) {
        log("Start process : load");
        try {
            if (activity != null) {
                log("activity is valid");
                initializeAdmob(activity);
                // An ad whose request failed is neither loaded nor loading, so it counts as absent
                // and is replaced.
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
                // Dismissing the dialog before show keeps it from lingering once the ad is ready.
                hideProgress();
                // Example: show finds no ad and calls load(true); this fires with showOnLoad true
                // and show then reaches its loaded branch.
                if (showOnLoad || canShow) {
                    show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                log("onAdFailedToLoad : " + errorCode);
                // canShow stays set after a failure, so the next successful load displays its ad
                // immediately.
                hideProgress();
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
                // With canShow cleared, the ad that load requests next is held, not shown, because
                // load passes showOnLoad false.
                canShow = false;
                load();
            }
        });
    }


    private static void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The null check stops repeated show calls during a load from stacking dialogs; being
     * non-cancelable, it remains until the ad loads or fails.
     */
    private static void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public static void show() {
        if (interstitialAd != null && interstitialAd.isLoading()) {
            log("interstitialAd.isLoading");
            canShow = true;
            showProgress();
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (isUserPresent) {
                if (isAdsEnable) {
                    interstitialAd.show();
                } else {
                    log("ads isn't enable");
                }
            } else {
                log("user isn't present");
            }
        } else {
            // The dialog opened next is closed by onAdLoaded or onAdFailedToLoad for the request
            // started here.
            load(true);
            showProgress();
        }
    }

    public static void disableAds() {
        log("disableAds");
        isAdsEnable = false;
    }

    public static void enableAds() {
        log("enableAds");
        isAdsEnable = true;
    }
}
