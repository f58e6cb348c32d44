package com.sec.free.vpn.helper

import android.app.Activity
import android.app.Application
import com.sec.free.vpn.AdmobHelperAD

/**
 * Shows AdmobHelperAD's interstitial on the first resume after the app starts.
 */
object ResumeHelper {
    private var shownFor: Application? = null

    fun onResume(activity: Activity) {
        if (shownFor !== activity.application) {
            shownFor = activity.application
            AdmobHelperAD.show()
        }
    }
}
