/*
 * Logs each loaded placement id under the HomeAdListener tag and does nothing else.
 */
package com.sec.free.vpn.listener

import ads.request.AdLoadListener
import common.log.util.LogUtil

class HomeAdListener : AdLoadListener {
    override fun onAdLoaded(placementId: String) {
        LogUtil.log("HomeAdListener", "loaded $placementId")
    }
}
