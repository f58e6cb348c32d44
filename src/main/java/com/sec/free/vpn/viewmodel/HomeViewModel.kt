package com.sec.free.vpn.viewmodel

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.activity.AppUseVpnActivity
import com.sec.free.vpn.activity.RegionActivity
import org.strongswan.android.logic.VpnStateService

/**
 * The chosen region, in the extras RegionActivity returns, and the state of the app's VPN tunnel.
 */
class HomeViewModel : ViewModel(), VpnStateService.VpnStateListener {
    private val regionName = MutableLiveData<String?>()
    private val vpnState = MutableLiveData<VpnStateService.State?>()
    private lateinit var context: Context
    private val service = MyApplication.getInstance()!!.vpnStateService
    private var region: Bundle? = null

    fun init(context: Context) {
        this.context = context
        service.registerListener(this)
    }

    /** Publishes the region and the VPN state again; with resetRegion, or no region yet, the first region. */
    fun refresh(resetRegion: Boolean) {
        if (resetRegion || region == null) {
            region = RegionActivity.regions(context)[0]
        }
        regionName.value = currentRegion()
        stateChanged()
    }

    fun regionName(): LiveData<String?> = regionName

    fun vpnState(): LiveData<VpnStateService.State?> = vpnState

    fun errorState(): VpnStateService.ErrorState = service.errorState

    fun currentRegion(): String? = region?.getString("region_name")

    fun serverIp(): String? = region?.getString("server_ip")

    fun countryCode(): String? = region?.getString("country_code")

    fun updateRegion(extras: Bundle?) {
        region = extras
        regionName.value = currentRegion()
    }

    fun connect() {
        service.connect(serverIp(), AppUseVpnActivity.excludedApps(context))
    }

    fun disconnect() {
        service.disconnect()
    }

    fun isConnected(): Boolean = service.state == VpnStateService.State.CONNECTED

    /** Publishes the region and the state again, so the region name replaces what a state showed under the circle. */
    fun resume() {
        refresh(false)
    }

    fun release() {
        service.unregisterListener(this)
    }

    override fun stateChanged() {
        vpnState.value = service.state
    }
}
