/*
 * Logs each loaded placement id under the PreloadAdListener tag and does nothing else.
 */
package com.sec.free.vpn.listener

import ads.request.AdLoadListener
import common.log.util.LogUtil

class PreloadAdListener : AdLoadListener {
    override fun onAdLoaded(placementId: String) {
        LogUtil.log("PreloadAdListener", "loaded $placementId")
    }
}
