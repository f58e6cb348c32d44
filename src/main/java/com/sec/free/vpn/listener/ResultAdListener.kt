/*
 * Logs each loaded placement id under the ResultAdListener tag and does nothing else.
 */
package com.sec.free.vpn.listener

import ads.request.AdLoadListener
import common.log.util.LogUtil

class ResultAdListener : AdLoadListener {
    override fun onAdLoaded(placementId: String) {
        LogUtil.log("ResultAdListener", "loaded $placementId")
    }
}
