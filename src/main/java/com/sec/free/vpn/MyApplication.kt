/*
 * Keeps one VpnStateService for the whole process and exposes the running Application through a
 * static field. A separate static flag holds a connected value that only setConnected changes.
 */
package com.sec.free.vpn

import android.app.Application

import org.strongswan.android.logic.VpnStateService

class MyApplication : Application() {
    /** The VPN tunnel of this process, shared by every home screen. */
    val vpnStateService = VpnStateService()

    override fun onCreate() {
        super.onCreate()
        // Until this line runs, getInstance returns null. IconResolver and HomeViewModel apply !!
        // to it.
        application = this
    }

    companion object {
        @JvmField
        var application: MyApplication? = null
        private var connected = false

        @JvmStatic
        fun getInstance(): MyApplication? = application

        @JvmStatic
        fun isConnected(): Boolean = connected

        @JvmStatic
        fun setConnected(connected: Boolean) {
            this.connected = connected
        }
    }
}
