package com.sec.free.vpn.purchase

import android.app.Activity
import billing.Billing

/**
 * The VIP purchase, through the store's billing.
 */
object PurchaseManager {
    private const val VIP = "vip"

    fun isPurchased(): Boolean = Billing.isPurchased(VIP)

    /** Asks billing to buy VIP; true once it is paid for. */
    fun purchase(activity: Activity): Boolean = Billing.purchase(activity, VIP)
}
