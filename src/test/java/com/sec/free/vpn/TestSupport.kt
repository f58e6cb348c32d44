package com.sec.free.vpn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import billing.Billing
import com.myad.AdLoader
import com.myad.config.RemoteConfigs
import com.myad.config.RemoteSettings
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import com.sec.free.vpn.util.SessionFlags
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.strongswan.android.logic.VpnStateService
import java.time.Duration

/** Runs what the main looper has due; with ms, what falls due within that time too. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

private fun setStatic(type: Class<*>, name: String, value: Any?) =
    type.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

/** Clears the state that outlives one app start in the test process. */
fun resetProcess() {
    setStatic(HomeActivity::class.java, "currentState", VpnStateService.State.DISABLED)
    for (helper in listOf(AHS::class.java, AdmobHelperAC::class.java, AdmobHelperAD::class.java, AdmobHelperBC::class.java)) {
        setStatic(helper, "interstitialAd", null)
        setStatic(helper, "canShow", false)
        if (helper != AHS::class.java) setStatic(helper, "progressDialog", null)
    }
    setStatic(AdLoader::class.java, "instance", null)
    RemoteConfigs.getInstance(null).getResult().adinfo.splashNativeBack = true
    RemoteSettings.getInstance(null).getConfig().homeBannerShow = true
    SessionFlags.setConfigFetched(false)
    MyApplication.setConnected(false)
    Billing.setPurchased(false)
}

/** Starts the home screen and lets it settle; what it started on the way is dropped. */
fun startHome(): ActivityController<HomeActivity> =
    Robolectric.buildActivity(HomeActivity::class.java).setup().also { idle(); started(it.get()) }

/** Taps the connect circle and grants the VPN permission that the system asks for. */
fun tapAndGrant(home: Activity) {
    home.findViewById<View>(R.id.oval).performClick()
    shadowOf(home).receiveResult(startedFor(home), Activity.RESULT_OK, null)
}

fun started(activity: Activity): List<Intent> = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

fun startedFor(activity: Activity): Intent = shadowOf(activity).nextStartedActivityForResult.intent

fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

fun AlertDialog.message(): String = findViewById<TextView>(android.R.id.message)!!.text.toString()

fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()
