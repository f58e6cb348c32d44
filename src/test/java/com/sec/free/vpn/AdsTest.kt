/*
 * Robolectric tests of the ad flows: the AHS launcher gate, the AdmobHelperBC, AdmobHelperAC and
 * AdmobHelperAD interstitials, the native ad screens and the home banner. Each test begins with
 * resetProcess. Most tests assert on messages logged under a helper's tag, with onAdOpened
 * counting shows and send admob request counting loads. idle() is called before any assertion that
 * needs a load or callback to have finished.
 */
package com.sec.free.vpn

import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import billing.Billing
import com.google.android.gms.ads.AdView
import com.myad.config.RemoteConfigs
import com.myad.config.RemoteSettings
import com.sec.free.vpn.activity.FAQActivity
import com.sec.free.vpn.activity.SplashActivity
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import com.sec.free.vpn.activity.HomeActivity.loadResultAd
import com.sec.free.vpn.activity.HomeActivity.loadSplashAd
import com.sec.free.vpn.activity.HomeActivity.showSplashAd
import com.sec.free.vpn.ad.activity.AdmobHomeNativeAdActivity
import com.sec.free.vpn.ad.activity.AdmobResultNativeAdActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun setUp() = resetProcess()

    /**
     * Counts the shows for one tag as the number of its onAdOpened messages.
     */
    private fun shown(tag: String) = logs(tag).count { it == "onAdOpened" }

    /**
     * A started FAQActivity that serves as the host activity the ad helpers attach to.
     */
    private fun host() = Robolectric.buildActivity(FAQActivity::class.java).setup().get()

    @Test
    fun gateShowsItsAdThenOpensHome() {
        // SplashActivity's onCreate calls AHS.setActivity, load and show. After one show,
        // HomeActivity must be the next started activity and the splash must be finishing.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertEquals(1, shown("AHS"))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun gateGoesStraightOnWhenTheAdFailsOrTheUserLeft() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetworkInfo
        // With no active network, the splash load logs onAdFailedToLoad with code 2 and the splash
        // still finishes. The saved network info is restored for the second half.
        shadowOf(cm).setActiveNetworkInfo(null)
        val offline = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        assertTrue(logs("AHS").contains("onAdFailedToLoad : 2"))
        assertTrue(offline.isFinishing)
        shadowOf(cm).setActiveNetworkInfo(network)
        val away = host()
        AHS.setActivity(away)
        AHS.load()
        // Calling onStop before show marks the user absent. show then logs user isn't present,
        // opens no ad and goes straight to HomeActivity.
        AHS.onStop()
        idle()
        AHS.show()
        assertTrue(logs("AHS").contains("user isn't present"))
        assertEquals(HomeActivity::class.java.name, shadowOf(away).nextStartedActivity.component!!.className)
        assertEquals(0, shown("AHS"))
    }

    @Test
    fun interstitialLoadsBehindAProgressDialogShowsAndPreloadsTheNext() {
        // With nothing loaded, show puts up a progress dialog while it loads. After idle the
        // dialog is gone, one ad has opened and two requests have gone out, the second preloading
        // the next ad.
        AdmobHelperBC.setActivity(host())
        AdmobHelperBC.show()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        idle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, shown("AdmobHelperBC"))
        assertEquals(2, logs("AdmobHelperBC").count { it == "send admob request" })
    }

    @Test
    fun interstitialWaitsForEnabledAdsAndAPresentUserAndLoadsOnce() {
        // Two load calls before idle send only one request. The first show stops on ads not
        // enabled. After enableAds plus onStop it stops on the user being absent. Only after
        // onStart does it open the ad.
        AdmobHelperAC.setActivity(host())
        AdmobHelperAC.load()
        AdmobHelperAC.load()
        idle()
        assertEquals(1, logs("AdmobHelperAC").count { it == "send admob request" })
        AdmobHelperAC.show()
        assertTrue(logs("AdmobHelperAC").contains("ads isn't enable"))
        AdmobHelperAC.enableAds()
        AdmobHelperAC.onStop()
        AdmobHelperAC.show()
        assertTrue(logs("AdmobHelperAC").contains("user isn't present"))
        AdmobHelperAC.onStart()
        AdmobHelperAC.show()
        assertEquals(1, shown("AdmobHelperAC"))
    }

    @Test
    fun resumeAdShowsOncePerAppStart() {
        // A pause and resume after startHome must open the AdmobHelperAD ad exactly once.
        // ResumeHelper shows it only on the first resume for each Application instance.
        val home = startHome()
        home.pause().resume()
        idle()
        assertEquals(1, shown("AdmobHelperAD"))
    }

    @Test
    fun homeResumeShowsTheLoadedNativeAdResultFirst() {
        val controller = startHome()
        val home = controller.get()
        controller.pause().resume()
        // The first resume starts the home native screen, which holds one ad view and finishes on
        // skip. After the result and splash ads load and two more resumes run, the single started
        // intent seen must target the result native screen.
        val native = started(home).single()
        assertEquals(AdmobHomeNativeAdActivity::class.java.name, native.component!!.className)
        val screen = Robolectric.buildActivity(AdmobHomeNativeAdActivity::class.java, native).setup().get()
        assertEquals(1, screen.findViewById<FrameLayout>(R.id.ad_container).childCount)
        screen.findViewById<View>(R.id.skipView).performClick()
        assertTrue(screen.isFinishing)
        loadResultAd()
        loadSplashAd()
        idle()
        controller.pause().resume()
        controller.pause().resume()
        assertEquals(AdmobResultNativeAdActivity::class.java.name, started(home).single().component!!.className)
    }

    @Test
    fun nativeAdScreenTakesBackPerConfigAndClosesWithNothingLoaded() {
        // With no ad loaded, the result screen finishes at once. With a splash ad loaded, the home
        // screen ignores back while splashNativeBack is false and finishes on back once it is
        // true.
        assertTrue(Robolectric.buildActivity(AdmobResultNativeAdActivity::class.java).setup().get().isFinishing)
        loadSplashAd()
        idle()
        RemoteConfigs.getInstance(null).getResult().adinfo.splashNativeBack = false
        val screen = Robolectric.buildActivity(AdmobHomeNativeAdActivity::class.java).setup().get()
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        RemoteConfigs.getInstance(null).getResult().adinfo.splashNativeBack = true
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun purchasedUsersGetNoNativeAds() {
        val home = startHome().get()
        // After setPurchased(true), loadSplashAd returns false and showSplashAd starts no
        // activity.
        Billing.setPurchased(true)
        assertFalse(loadSplashAd())
        idle()
        showSplashAd(home)
        assertEquals(emptyList<Any>(), started(home))
    }

    @Test
    fun homeBannerFillsItsContainerWhenTheSettingAsks() {
        val container = startHome().get().findViewById<FrameLayout>(R.id.ad_view_container)
        // The container's first child must be an AdView whose text is Ad. With homeBannerShow set
        // to false, a new home screen leaves the container empty.
        assertEquals("Ad", (container.getChildAt(0) as AdView).text)
        RemoteSettings.getInstance(null).getConfig().homeBannerShow = false
        assertEquals(0, startHome().get().findViewById<FrameLayout>(R.id.ad_view_container).childCount)
    }
}
