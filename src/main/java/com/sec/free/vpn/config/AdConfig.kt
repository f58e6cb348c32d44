package com.sec.free.vpn.config

import com.sec.free.vpn.purchase.PurchaseManager

/**
 * Ad switches and placement ids. Ads run while the user has not bought VIP.
 */
object AdConfig {
    fun isAdEnabled(): Boolean = !PurchaseManager.isPurchased()

    fun isResultAdEnabled(): Boolean = isAdEnabled()

    fun getPreloadAdId(): String = "preload_native"

    fun getHomeNativeAdId(): String = "home_native"

    fun getResultNativeAdId(): String = "result_native"
}
