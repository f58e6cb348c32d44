/*
 * Shows the loaded result native ad full-screen in the same activity_splash_native_ad layout as
 * the home ad screen, and is started from showSplashAd, which prefers it over the home ad.
 * onCreate finishes and returns early when the result placement is not loaded, so the ad view,
 * skip view and event registration happen only for a ready ad. Back presses close it only when the
 * remote resultNativeBack flag is true. It registers as an AdEventRegistry listener after setup
 * and unregisters in onDestroy; its three callbacks are empty.
 */
package com.sec.free.vpn.ad.activity

import ads.AdEventRegistry
import ads.request.AdPlacement
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.myad.AdLoader
import com.myad.config.RemoteConfigs
import com.sec.free.vpn.R
import com.sec.free.vpn.config.AdConfig
import com.ui.AdSkipView

class AdmobResultNativeAdActivity : AppCompatActivity(), AdEventRegistry.AdEventListener {

    companion object {
        fun start(activity: AppCompatActivity) {
            val intent = Intent()
            intent.setClass(activity, AdmobResultNativeAdActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        if (RemoteConfigs.getInstance(applicationContext).getResult().adinfo.resultNativeBack) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash_native_ad)
        val adContainer: FrameLayout = findViewById(R.id.ad_container)
        val adLoader = AdLoader.getInstance(applicationContext)

        if (adLoader.isLoaded(AdPlacement(AdConfig.getResultNativeAdId()))) {
            adLoader.run {
                // The full-screen flag is set on a new placement built from the result ad id,
                // separate from the one used in the isLoaded check.
                val params = AdPlacement(AdConfig.getResultNativeAdId()).apply { setFullScreen(true) }
                adContainer.addView(getAdView(params))
            }
        } else {
            finish()
            return
        }

        // The remote flag hides or shows the skip view, but its finish-on-click listener and
        // start() are still wired either way.
        if (RemoteConfigs.getInstance(applicationContext).getResult().bSkipViewShow) {
            findViewById<View>(R.id.skipView).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.skipView).visibility = View.GONE
        }
        findViewById<AdSkipView>(R.id.skipView).setEnableClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<AdSkipView>(R.id.skipView).start()

        // Registered only after an ad view was added, since the unloaded case already returned.
        AdEventRegistry.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AdEventRegistry.unregister(this)
    }

    override fun onEvent(event: String?, placement: String?) {
    }

    override fun onClosed(placement: String?) {
    }

    override fun onSuccess(placement: String?) {
    }

}
