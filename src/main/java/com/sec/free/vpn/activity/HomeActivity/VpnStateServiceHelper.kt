package com.sec.free.vpn.activity.HomeActivity

import com.sec.free.vpn.AdmobHelperBC
import org.strongswan.android.logic.VpnStateService

/**
 * Shows AdmobHelperBC's interstitial after a connect or a disconnect, while the home screen is in front.
 */
object VpnStateServiceHelper {
    private var activity: HomeActivity? = null
    private var isUserPresent = true
    private var lastState = VpnStateService.State.DISABLED.ordinal

    fun setActivity(activity: HomeActivity) {
        this.activity = activity
        onStart()
    }

    fun onStart() {
        isUserPresent = true
    }

    fun onStop() {
        isUserPresent = false
    }

    /** Takes the state by ordinal; shows the ad when it has moved to CONNECTED or DISABLED since the last check. */
    fun check(state: Int) {
        val moved = state != lastState
        lastState = state
        if (moved && (state == VpnStateService.State.CONNECTED.ordinal || state == VpnStateService.State.DISABLED.ordinal)
            && isUserPresent && activity?.isInForeground() == true) {
            AdmobHelperBC.show()
        }
    }
}
