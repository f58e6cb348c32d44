/*
 * Drives the home screen and the screens it opens through Robolectric, and checks each one by the
 * intents an activity starts and by log lines from VpnStateService and Answers. Every test begins
 * with resetProcess, so static state from an earlier test does not carry over. Helpers drain the
 * started intents, so each check sees only what its own action started. Results of for-result
 * starts are fed back by hand with receiveResult.
 */
package com.sec.free.vpn

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import billing.Billing
import com.google.android.material.navigation.NavigationView
import com.sec.free.vpn.activity.AboutActivity
import com.sec.free.vpn.activity.AppUseVpnActivity
import com.sec.free.vpn.activity.FAQActivity
import com.sec.free.vpn.activity.FeedbackActivity
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import com.sec.free.vpn.activity.PurchaseActivity
import com.sec.free.vpn.activity.RegionActivity
import com.sec.free.vpn.config.AdConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeScreensTest {
    /**
     * resetProcess restores the statics that outlive an activity. One of them is the purchased
     * flag, which optionsMenuFollowsTheIconNameAndIsEmptyWhenPurchased sets to true.
     */
    @Before
    fun setUp() = resetProcess()

    /**
     * Fires a drawer item as if tapped, gives its posted work 300 ms of main-looper time, and
     * returns every intent started since the last drain. Callers use single() to require exactly
     * one intent.
     */
    private fun HomeActivity.drawer(id: Int): List<Intent> {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idle(300)
        return started(this)
    }

    private fun Intent.className() = component?.className

    @Test
    fun regionChoiceIsShownAndConnectsWhileBackChangesNothing() {
        val home = startHome().get()
        // Opening the server list and cancelling it must leave the default region in place.
        shadowOf(home).clickMenuItem(R.id.action_servers)
        shadowOf(home).receiveResult(startedFor(home), Activity.RESULT_CANCELED, null)
        assertEquals("United States", home.text(R.id.circle_sub_title))
        home.findViewById<View>(R.id.circle_sub_title).performClick()
        // The subtitle click starts RegionActivity for a result. That same intent builds the
        // RegionActivity, and its result code and intent are handed back to home unchanged.
        val request = startedFor(home)
        val regions = Robolectric.buildActivity(RegionActivity::class.java, request).setup().get()
        val list = regions.findViewById<ListView>(R.id.region_list)
        // Position 1 is the second row of the list.
        list.performItemClick(null, 1, 1)
        shadowOf(home).receiveResult(request, shadowOf(regions).resultCode, shadowOf(regions).resultIntent)
        assertEquals("Germany", home.text(R.id.circle_sub_title))
        // After a region is chosen, home asks for another result. Answering OK, as tapAndGrant
        // does for the VPN permission, lets it connect within a second of looper time.
        shadowOf(home).receiveResult(startedFor(home), Activity.RESULT_OK, null)
        idle(1000)
        assertTrue(logs("VpnStateService").last().startsWith("connect 198.51.100.20"))
    }

    @Test
    fun drawerOpensEachScreen() {
        val home = startHome().get()
        // Each drawer call drains what it started, so single() fails if an item starts nothing or
        // more than one screen.
        assertEquals(AppUseVpnActivity::class.java.name, home.drawer(R.id.app_use).single().className())
        val about = home.drawer(R.id.nav_about).single()
        assertEquals("Free VPN\nVersion 3.6.125", Robolectric.buildActivity(AboutActivity::class.java, about).setup().get().text(R.id.text))
        val faq = Robolectric.buildActivity(FAQActivity::class.java, home.drawer(R.id.nav_faq).single()).setup().get()
        assertTrue(faq.text(R.id.text).startsWith("Is the VPN free?"))
        assertEquals(FeedbackActivity::class.java.name, home.drawer(R.id.nav_feedback).single().className())
        // Sharing wraps the real intent in a chooser, so the text is read from the inner
        // EXTRA_INTENT.
        val share = home.drawer(R.id.nav_share).single()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("https://play.google.com/store/apps/details?id=com.free.unlimited.vpn.proxy", text)
        assertTrue(logs("Answers").any { it.startsWith("share_click") })
    }

    @Test
    fun rateUsesTheStoreAppOnlyWhenInstalled() {
        val home = startHome().get()
        // With no store app installed, the rate intent names no package; once the store package
        // exists, the intent is pinned to it.
        assertEquals(null, home.drawer(R.id.nav_rate).single().`package`)
        shadowOf(home.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        assertEquals("com.android.vending", home.drawer(R.id.nav_rate).single().`package`)
    }

    @Test
    fun appsSwitchedOffStayOutsideTheVpn() {
        val appUse = Robolectric.buildActivity(AppUseVpnActivity::class.java).setup().get()
        val switch = appUse.findViewById<LinearLayout>(R.id.app_list).getChildAt(0) as SwitchCompat
        assertTrue(switch.isChecked)
        switch.performClick()
        // The switch is off only in AppUseVpnActivity, yet a separately started home still sees
        // the choice and excludes the app's own package when it connects.
        tapAndGrant(startHome().get())
        idle()
        assertTrue(logs("VpnStateService").last().endsWith("excluding [com.sec.free.vpn]"))
    }

    @Test
    fun feedbackMailsTheTypedTextAndRefusesAnEmptyOne() {
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Sending with an empty field shows a toast and starts nothing.
        feedback.findViewById<View>(R.id.feedback_send).performClick()
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(feedback).nextStartedActivity)
        feedback.findViewById<EditText>(R.id.feedback_text).setText("Fast enough")
        feedback.findViewById<View>(R.id.feedback_send).performClick()
        val mail = shadowOf(feedback).nextStartedActivity
        assertEquals("mailto:feedback@example.com", mail.dataString)
        assertEquals("Fast enough", mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun optionsMenuFollowsTheIconNameAndIsEmptyWhenPurchased() {
        val home = startHome().get()
        val menu = home.findViewById<Toolbar>(R.id.toolbar).menu
        assertEquals(R.id.action_servers, menu.getItem(0).itemId)
        assertEquals(R.drawable.ic_vip, shadowOf(menu.getItem(1).icon).createdFromResId)
        shadowOf(home).clickMenuItem(R.id.action_vip)
        assertEquals(PurchaseActivity::class.java.name, started(home).last().className())
        // commit writes synchronously, so icon_name is in place before invalidateOptionsMenu
        // rebuilds the menu; idle lets that rebuild run.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs_store", 0).edit()
            .putString("icon_name", "ic_servers").commit()
        home.invalidateOptionsMenu()
        idle()
        assertEquals(R.drawable.ic_servers, shadowOf(menu.getItem(1).icon).createdFromResId)
        Billing.setPurchased(true)
        home.invalidateOptionsMenu()
        idle()
        assertEquals(0, menu.size())
    }

    @Test
    fun purchaseAnswersUnpaidAndAdsStayOn() {
        val purchase = Robolectric.buildActivity(PurchaseActivity::class.java).setup().get()
        // Billing.purchase answers unpaid unless a test has set purchased, so the screen reports
        // unpaid and ads stay enabled.
        purchase.findViewById<View>(R.id.buy_button).performClick()
        assertEquals(purchase.getString(R.string.purchase_unpaid), purchase.text(R.id.text))
        assertTrue(AdConfig.isAdEnabled())
    }

    @Test
    fun drawerHeaderSharesTheAppAndOpensThePrivacyPolicy() {
        val home = startHome().get()
        val header = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        header.findViewById<View>(R.id.header_share).performClick()
        // Header actions also go through a chooser, and this share link differs from the drawer's.
        // The privacy policy opens as a chooser-wrapped view of its address.
        val share = started(home).single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Try Free VPN\n\nhttps://play.google.com/store/apps/details?id=com.sec.free.vpn", share.getStringExtra(Intent.EXTRA_TEXT))
        header.findViewById<View>(R.id.header_privacy).performClick()
        val policy = started(home).single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://privacy-policy.example/policy", policy.dataString)
    }

    @Test
    fun rateDialogRatesOnceAndAsksAgainAfterLater() {
        // The first start shows the rate dialog, and pressing its negative button makes the next
        // start ask again.
        startHome()
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        val again = startHome().get()
        val dialog = latestDialog()
        assertEquals(again.getString(R.string.rate_message), dialog.message())
        // Rating opens a view intent. After that, a further start shows no new dialog, so the
        // latest dialog is still the same object.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Intent.ACTION_VIEW, started(again).last().action)
        startHome()
        assertTrue(latestDialog() === dialog)
    }
}
