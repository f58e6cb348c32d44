/*
 * Robolectric tests of the home screen's connection flow. They cover a tap through each state to
 * the result screen, the no-network and permission dialogs, disconnecting, an unreachable server,
 * the protocol choice and when VpnStateServiceHelper shows its ad. Button and tip texts are
 * checked after fixed idle intervals.
 */
package com.sec.free.vpn

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import com.myad.config.PrefsStore
import com.sec.free.vpn.activity.HomeActivity.VpnStateServiceHelper
import com.sec.free.vpn.activity.ResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.logic.VpnStateService.State

@RunWith(RobolectricTestRunner::class)
class HomeConnectionTest {
    @Before
    fun setUp() = resetProcess()

    @Test
    fun tapConnectsThroughEachStateAndOpensTheResultScreen() {
        val controller = startHome()
        val home = controller.get()
        // After tapAndGrant the button reads Connecting. At 500 ms the connect warning shows, and
        // by 1000 ms the button reads Connected with the disconnect tip.
        tapAndGrant(home)
        idle()
        assertEquals("Connecting", home.text(R.id.connect_button))
        idle(500)
        assertEquals(home.getString(R.string.connect_warning), home.text(R.id.tip_text))
        idle(500)
        assertEquals("Connected", home.text(R.id.connect_button))
        assertEquals(home.getString(R.string.tap_disconnect), home.text(R.id.tip_text))
        idle(1000)
        val intent = started(home).last { it.component?.className == ResultActivity::class.java.name }
        val result = Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
        // The result screen must show the first region's name, server and country code, and a
        // resume must put the region name back under the circle.
        assertEquals("Connected to United States\nServer: 192.0.2.10\nCountry: US", result.text(R.id.text))
        controller.pause().resume()
        assertEquals("United States", home.text(R.id.circle_sub_title))
    }

    @Test
    fun noNetworkShowsTheDialogWhoseSettingsReturnRefreshes() {
        val home = startHome().get()
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no network, a tap shows the no-network dialog. Its positive button starts wireless
        // settings for a result. Any returned result, here a cancel, refreshes the region name the
        // test has cleared.
        shadowOf(cm).setActiveNetworkInfo(null)
        home.findViewById<View>(R.id.oval).performClick()
        val dialog = latestDialog()
        assertEquals(home.getString(R.string.no_intent_dialog_content), dialog.message())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val settings = startedFor(home)
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.action)
        home.findViewById<android.widget.TextView>(R.id.circle_sub_title).text = ""
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null)
        assertEquals("United States", home.text(R.id.circle_sub_title))
    }

    @Test
    fun refusedOrUnsupportedPermissionShowsWhy() {
        val home = startHome().get()
        home.findViewById<View>(R.id.oval).performClick()
        // Cancelling the permission request shows the no-permission message. Once checkActivities
        // makes unresolved intents fail, a tap shows the unsupported message.
        shadowOf(home).receiveResult(startedFor(home), Activity.RESULT_CANCELED, null)
        assertEquals(home.getString(R.string.vpn_not_supported_no_permission), latestDialog().message())
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        home.findViewById<View>(R.id.oval).performClick()
        assertEquals(home.getString(R.string.vpn_not_supported), latestDialog().message())
    }

    @Test
    fun tapWhenConnectedDisconnects() {
        val home = startHome().get()
        tapAndGrant(home)
        // At 2000 ms the state is Connected. A tap then returns the screen to Connect with the
        // connect tip and logs stateChange with state=disconnect.
        idle(2000)
        home.findViewById<View>(R.id.oval).performClick()
        idle()
        assertEquals("Connect", home.text(R.id.connect_button))
        assertEquals(home.getString(R.string.tap_connect), home.text(R.id.tip_text))
        assertTrue(logs("Answers").any { it.startsWith("stateChange") && it.contains("state=disconnect") })
    }

    @Test
    fun anUnusableServerEndsInRetry() {
        val home = startHome().get()
        home.findViewById<View>(R.id.change_button).performClick()
        // The region result names a server that cannot be reached. A second OK result with no data
        // follows, and 1000 ms later the button must read Retry with an UNREACHABLE error logged.
        val region = Intent().putExtra("region_name", "Nowhere").putExtra("server_ip", "nowhere.invalid")
        shadowOf(home).receiveResult(startedFor(home), Activity.RESULT_OK, region)
        shadowOf(home).receiveResult(startedFor(home), Activity.RESULT_OK, null)
        idle(1000)
        assertEquals("Retry", home.text(R.id.connect_button))
        assertTrue(logs("Answers").any { it.contains("state=error") && it.contains("error_code=UNREACHABLE") })
    }

    @Test
    fun protocolChoiceFillsItsButtonAndComesBack() {
        // Tapping openvpn stores protocol 2 in PrefsStore. A new home screen then shows the right
        // button filled and the left one plain.
        startHome().get().findViewById<View>(R.id.openvpn).performClick()
        assertEquals(2, PrefsStore.getInstance(RuntimeEnvironment.getApplication()).getProtocol())
        val again = startHome().get()
        assertEquals(R.drawable.right_button_fill, shadowOf(again.findViewById<View>(R.id.openvpn).background).createdFromResId)
        assertEquals(R.drawable.left_button, shadowOf(again.findViewById<View>(R.id.auto).background).createdFromResId)
    }

    @Test
    fun connectionAdShowsOnlyWhenTheStateMovesToConnectedOrDisabled() {
        // After startHome plus 1000 ms the home screen is in front, so only the state decides. The
        // ad shows on CONNECTED, not on a repeated CONNECTED because nothing moved, and not on
        // CONNECTING because it is not a target state. The following DISABLED shows it again.
        startHome()
        idle(1000)
        fun shownAfter(state: State): Boolean {
            // Counts the interstitial shown messages before and after a single check.
            val before = logs("MobileAds").count { it == "interstitial shown" }
            VpnStateServiceHelper.check(state.ordinal)
            idle()
            return logs("MobileAds").count { it == "interstitial shown" } > before
        }
        assertTrue(shownAfter(State.CONNECTED))
        assertEquals(false, shownAfter(State.CONNECTED))
        assertEquals(false, shownAfter(State.CONNECTING))
        assertTrue(shownAfter(State.DISABLED))
    }
}
