/*
 * Top-level functions here decide when to request and when to show full-screen native ads around
 * the splash flow, all through the shared Application held in app. Each load function returns
 * early when AdConfig.isAdEnabled() is false, then reads the remote config and asks AdLoader to
 * load a placement only if that placement is not already loaded. A true result means a new request
 * was just issued, not that an ad is ready. showSplashAd launches the activity for whichever
 * placement is loaded, otherwise triggers loadSplashAd, and uses isAdShown to skip every second
 * call after an ad was shown.
 */
package com.sec.free.vpn.activity.HomeActivity

import ads.request.AdLoadRequest
import ads.request.AdPlacement
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.myad.AdLoader
import com.myad.config.RemoteConfigs
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.ad.activity.AdmobHomeNativeAdActivity
import com.sec.free.vpn.ad.activity.AdmobResultNativeAdActivity
import com.sec.free.vpn.config.AdConfig
import com.sec.free.vpn.listener.HomeAdListener
import com.sec.free.vpn.listener.PreloadAdListener
import com.sec.free.vpn.listener.ResultAdListener

/**
 * Evaluated once when this file's top-level state is first touched; the !! throws if
 * MyApplication.getInstance() returns null at that moment.
 */
val app: Application = MyApplication.getInstance()!!

/**
 * Set true when an ad activity is launched; the next showSplashAd call only clears it and shows
 * nothing, so two back-to-back calls never open two ads.
 */
var isAdShown: Boolean = false

fun loadSplashAd(): Boolean {
    if (!AdConfig.isAdEnabled()) {
        return false
    }

    val admobInfo = RemoteConfigs.getInstance(app).getResult()
    // loadAdmob is a remote switch over the whole splash path; when false, nothing is requested
    // and the result is false.
    return if (admobInfo.loadAdmob) {
        loadNativeSplash()
    } else {
        false
    }
}

fun loadResultAd(): Boolean {
    if (!AdConfig.isAdEnabled()) {
        return false
    }

    var aRet = false
    val loader = AdLoader.getInstance(app)
    val admobInfo = RemoteConfigs.getInstance(app).getResult()

    // The preload placement is requested on every call once ads are enabled, before and regardless
    // of the splash_native and isLoaded checks below.
    val request = AdLoadRequest(AdPlacement(AdConfig.getPreloadAdId()), PreloadAdListener())
    loader.load(request)

    if (admobInfo.splash_native) {
        if (!loader.isLoaded(AdPlacement(AdConfig.getResultNativeAdId()))) {
            aRet = true
            // The listener follows the result native style: 2 is ResultAdListener, any other HomeAdListener
            val adListener = when (admobInfo.adinfo.resultNativeStyle){
                1 -> HomeAdListener()
                2 -> ResultAdListener()
                else -> HomeAdListener()
            }
            val request = AdLoadRequest(AdPlacement(AdConfig.getResultNativeAdId()), adListener)
            loader.load(request)
        }
    }

    return aRet
}

/**
 * Same pattern as the result branch of loadResultAd, but for the home placement with a
 * HomeAdListener; returns true only when it issued a load.
 */
private fun loadNativeSplash(): Boolean {
    var aRet = false
    val loader = AdLoader.getInstance(app)
    val admobInfo = RemoteConfigs.getInstance(app).getResult()

    if (admobInfo.splash_native) {
        if (!loader.isLoaded(AdPlacement(AdConfig.getHomeNativeAdId()))) {
            aRet = true
            val adListener = HomeAdListener()
            val request = AdLoadRequest(AdPlacement(AdConfig.getHomeNativeAdId()), adListener)
            loader.load(request)
        }
    }

    return aRet
}

fun showSplashAd(activity: AppCompatActivity): Boolean {
    return if(!AdConfig.isAdEnabled() || isAdShown){
        isAdShown = false
        false
    }else{
        val admobInfo = RemoteConfigs.getInstance(app).getResult()
        val loader = AdLoader.getInstance(app)

        // Result placement is tested first, so when both placements are loaded the result activity
        // wins and the home ad stays cached.
        if (admobInfo.splash_native && loader.isLoaded(AdPlacement(AdConfig.getResultNativeAdId()))) {
            isAdShown = true
            AdmobResultNativeAdActivity.start(activity)
            false
        }
        else if (admobInfo.splash_native && loader.isLoaded(AdPlacement(AdConfig.getHomeNativeAdId()))) {
            AdmobHomeNativeAdActivity.start(activity)
            isAdShown = true
            false
        } else {
            // No ad ready yet: start loading one and report nothing shown
            loadSplashAd()
            false
        }
    }
}
