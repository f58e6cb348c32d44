/*
 * Drives the home screen of a VPN client: a connect toggle, a region picker, a protocol selector,
 * a navigation drawer and several ad placements. The activity gets a HomeViewModel and observes
 * its region-name and VPN-state LiveData. Each state transition updates the widgets through
 * updateUiForState and is reported twice, as an Answers custom event and as a Firebase Analytics
 * event, each built from EventTracker's common parameters plus event-specific ones. Connecting
 * runs through requestVpnPermission, the system VPN consent screen, onActivityResult and
 * viewModel.connect, and reaching CONNECTED opens ResultActivity, sometimes after a delay. The
 * last observed state and the connect timestamp live in the companion object, so they are shared
 * by every instance and survive re-creation.
 */
package com.sec.free.vpn.activity.HomeActivity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.crashlytics.android.answers.CustomEvent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.myad.config.PrefsStore
import com.myad.config.RemoteSettings
import com.sec.free.vpn.AdmobHelperAC
import com.sec.free.vpn.AdmobHelperAD
import com.sec.free.vpn.AdmobHelperB
import com.sec.free.vpn.AdmobHelperBC
import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.R
import com.sec.free.vpn.RateDialogHelper
import com.sec.free.vpn.UtilsDso
import com.sec.free.vpn.activity.AboutActivity
import com.sec.free.vpn.activity.AppUseVpnActivity
import com.sec.free.vpn.activity.BaseActivity
import com.sec.free.vpn.activity.FAQActivity
import com.sec.free.vpn.activity.FeedbackActivity
import com.sec.free.vpn.activity.PurchaseActivity
import com.sec.free.vpn.activity.RegionActivity
import com.sec.free.vpn.activity.ResultActivity
import com.sec.free.vpn.config.AdConfig
import com.sec.free.vpn.analytics.EventTracker
import com.sec.free.vpn.dialog.DialogHelper
import com.sec.free.vpn.helper.ResumeHelper
import com.sec.free.vpn.purchase.PurchaseManager
import com.sec.free.vpn.util.AppLogger
import com.sec.free.vpn.util.IconResolver
import com.sec.free.vpn.util.SessionFlags
import com.sec.free.vpn.util.ShareUtils
import com.sec.free.vpn.viewmodel.HomeViewModel
import com.sec.free.vpn.ui.ArcProgessView
import com.sec.free.vpn.ui.ArcProgessViewParent

import kotlin.jvm.internal.Ref

import org.strongswan.android.logic.VpnStateService

/**
 * Implements the drawer's item listener itself, so onCreate can register the activity directly on
 * the NavigationView.
 */
class HomeActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned in init at construction, started at the top of onCreate and stopped in onDestroy;
     * it carries the install-age and connect-at-launch metrics.
     */
    val trace: Trace
    /**
     * True from the moment the system consent screen is launched until its result arrives;
     * requestVpnPermission returns early while it is set, so repeated taps cannot stack consent
     * screens.
     */
    private var vpnPermissionPending = false
    /**
     * Set true in onResume and false in onPause; the public getter and setter expose it to code
     * outside the activity.
     */
    private var inForeground = false

    /**
     * Created only by loadBannerAd, so it stays null whenever the remote config disables the home
     * banner.
     */
    private var adView: AdView? = null

    /**
     * Builds an anchored adaptive banner size from the container width converted to
     * density-independent pixels. For example, a 1080 px container at density 2.75 gives 392 dp,
     * and the ad SDK picks a height for that width in the current orientation.
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // A container that has not been laid out yet reports a width of 0; in that case the full
        // screen width in pixels is used instead.
        var adWidthPixels = findViewById<FrameLayout>(R.id.ad_view_container).width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // The ad SDK takes the width in dp; toInt truncates, so 392.7 becomes 392.
        val adWidth = (adWidthPixels / density).toInt()
        // Determine the ad size using the ad width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the activity; it
     * runs the delayed result screen, the post-resume work and the delayed drawer navigation.
     */
    var handler = Handler()

    /**
     * Runs during construction, before onCreate, so trace already exists when onCreate starts it.
     */
    init {
        trace = FirebasePerformance.getInstance().newTrace("HomeActivity")
    }

    /**
     * Passes the current region name, server IP and country code to ResultActivity as extras. The
     * region name is the LiveData's current value, so it can be null if the view model has not
     * emitted one yet.
     */
    private fun openResultScreen() {
        val viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        val intent = Intent(this@HomeActivity, ResultActivity::class.java)
        intent.putExtra("region_name", viewModel.regionName().value)
        intent.putExtra("server_ip", viewModel.serverIp())
        intent.putExtra("country_code", viewModel.countryCode())
        startActivity(intent)
    }

    /**
     * Highlights exactly one segment of the protocol selector by giving it the filled drawable and
     * the others their plain one: 0 is the auto button, 1 the ikev2 button, 2 the openvpn button.
     * These are the same indices stored with PrefsStore.setProtocol. Any other value leaves every
     * background unchanged.
     */
    private fun updateProtocolButtons(i: Int) {
        if (i == 0) {
            findViewById<AppCompatButton>(R.id.auto).setBackgroundResource(R.drawable.left_button_fill)
            findViewById<AppCompatButton>(R.id.ikev2).setBackgroundResource(R.drawable.mid_button)
            findViewById<AppCompatButton>(R.id.openvpn).setBackgroundResource(R.drawable.right_button)
        } else if (i == 1) {
            findViewById<AppCompatButton>(R.id.ikev2).setBackgroundResource(R.drawable.mid_button_fill)
            findViewById<AppCompatButton>(R.id.auto).setBackgroundResource(R.drawable.left_button)
            findViewById<AppCompatButton>(R.id.openvpn).setBackgroundResource(R.drawable.right_button)
        } else if (i == 2) {
            findViewById<AppCompatButton>(R.id.auto).setBackgroundResource(R.drawable.left_button)
            findViewById<AppCompatButton>(R.id.ikev2).setBackgroundResource(R.drawable.mid_button)
            findViewById<AppCompatButton>(R.id.openvpn).setBackgroundResource(R.drawable.right_button_fill)
        }
    }

    fun isInForeground(): Boolean {
        return inForeground
    }

    fun setInForeground(inForeground: Boolean) {
        this.inForeground = inForeground
    }

    /**
     * Dispatches on the three request codes from the companion object; any other code goes to the
     * superclass.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        if (requestCode == REQUEST_VPN_PERMISSION) {
            // Clears the pending flag on both grant and denial, so the next requestVpnPermission
            // call is not blocked.
            if (vpnPermissionPending) vpnPermissionPending = false
            if (resultCode == Activity.RESULT_OK) {
                // user granted permission, initiate connection
                viewModel.connect()
            } else {
                // When the fragment manager has already saved its state, the denial dialog is
                // skipped and nothing else happens.
                if (supportFragmentManager.isStateSaved) {
                    return
                }
                DialogHelper.show(this, R.string.vpn_not_supported_no_permission)
            }
        } else if (requestCode == REQUEST_REGION) {
            // A cancelled region picker returns no data, so nothing changes. With extras, the new
            // region is stored and a connection is started at once through the same permission
            // flow as a tap on connect.
            if ( null != data && null != data.getExtras()) {
                // update region selection
                viewModel.updateRegion(data.getExtras())
                // try connecting
                requestVpnPermission()
            }
        } else if (requestCode == REQUEST_SETTINGS) {
            // Reached after the user returns from the wireless settings screen opened by
            // showNoNetworkDialog.
            viewModel.refresh(false)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Back first closes an open drawer; only a second press with the drawer closed reaches the
     * default handling.
     */
    override fun onBackPressed() {
        val drawer: DrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The trace starts and gets its metrics before super.onCreate, so the install-age value is
     * recorded even before the layout exists.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        trace.start()
        isAdShown = false
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val installTime = packageInfo.firstInstallTime
            // Whole minutes since first install, truncated at each division. For example,
            // 7,200,000 ms gives 7200 s and then 120.
            val lifeTime = (System.currentTimeMillis() - installTime) / 1000 / 60
            trace.incrementMetric("installTime", lifeTime)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Records 1 when the app-wide flag says a tunnel is already up at creation, 0 otherwise.
        trace.incrementMetric("connect", if (MyApplication.isConnected()) 1L else 0L)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // The rate dialog helper is handed the activity before the layout is used further.
        RateDialogHelper.show(this)
        VpnStateServiceHelper.setActivity(this)

        // Each ad helper is given this activity before load or enableAds is called on it; onStart
        // and onStop later forward to the same helpers.
        AdmobHelperB.initializeAdmobBanner(this)

        AdmobHelperAD.setActivity(this)
        AdmobHelperAC.setActivity(this)
        AdmobHelperBC.setActivity(this)

        AdmobHelperBC.load()
        AdmobHelperAC.load()
        AdmobHelperAD.load()
        AdmobHelperAD.enableAds()

        val viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        setupListeners(viewModel)

        // A remote config flag decides whether the protocol selector row is shown at all; a
        // missing key reads as false, so the row is hidden by default.
        val config: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        if (config.getBoolean("show_muti_type")) {
            val layout: LinearLayout = findViewById<LinearLayout>(R.id.protocol_parent)
            layout.setVisibility(View.VISIBLE)
        } else {
            val layout: LinearLayout = findViewById<LinearLayout>(R.id.protocol_parent)
            layout.setVisibility(View.GONE)
        }
        // ShareUtils is initialised here, before the drawer's rate and share entries can call
        // appUrl.
        ShareUtils.init()

        // Ties the toolbar's navigation icon to the drawer; syncState makes the icon match whether
        // the drawer is currently open.
        val toggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(R.id.drawer_layout),
            findViewById<Toolbar>(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()
        val navigationView: NavigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        // The view model receives the application context, not the activity, before the first
        // refresh and before any observer is attached.
        viewModel.init(getApplicationContext())

        viewModel.refresh(false)
        // Only a non-null region name replaces the subtitle, so a null emission keeps the text
        // already shown.
        viewModel.regionName().observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                if (null != s) {
                    val view: AppCompatTextView = findViewById<AppCompatTextView>(R.id.circle_sub_title)
                    view.setText(s)
                }
            }
        })

        // Applies the state kept in the companion object at once, so a re-created activity shows
        // connected or connecting before the LiveData delivers anything.
        updateUiForState(currentState)

        // Observe the connection state, activity might be not in foreground at this time
        viewModel.vpnState().observe(this, object : Observer<VpnStateService.State?> {
            // Repeated emissions of the state already recorded are dropped, so UI updates and
            // analytics fire only on real transitions. currentState is stored before any branch
            // runs, so checkState inside updateUiForState sees the new state.
            override fun onChanged(state: VpnStateService.State?) {
                AppLogger.log("mingyu", "state change $state")
                if (state == currentState) {
                    return
                }
                if (state != null) {
                    currentState = state
                    // CONNECTING: reports a stateChange event with the region and then switches
                    // the UI to the connecting look.
                    if (state == VpnStateService.State.CONNECTING) {
                        val current = HashMap<String, String?>()
                        current.put("region", viewModel.currentRegion())
                        current.put("state", "connecting")

                        val event = CustomEvent("stateChange")
                        val params = Bundle()
                        // Common parameters go in first and event-specific ones after, so a key
                        // present in both ends up with the event-specific value in the Bundle.
                        // Every other event in this class is built the same way.
                        for (key in EventTracker.commonParams().keys) {
                            val value: String? = EventTracker.commonParams()[key]
                            event.putCustomAttribute(key, value)
                            params.putString(key, value)
                        }
                        for (key in current.keys) {
                            val value: String? = current[key]
                            event.putCustomAttribute(key, value)
                            params.putString(key, value)
                        }
                        EventTracker.answers().logCustom(event)
                        try {
                            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(
                                MyApplication.application!!
                            )
                            firebaseAnalytics.logEvent("stateChange", params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        updateUiForState(state)
                    } else if (state == VpnStateService.State.CONNECTED) {
                        // The remote config fetch runs on a CONNECTED state only while
                        // SessionFlags says no config has been fetched yet.
                        if (!SessionFlags.isConfigFetched()) {
                            val current = HashMap<String, String?>()
                            // A mutable int holder that the fetch listener receives; the
                            // featch_firebase event reports, as "result", whatever value it holds
                            // when that event is built.
                            val configResult: Ref.IntRef = Ref.IntRef()
                            try {
                                AppLogger.log("fetchFirebaseConfig", "0")
                                val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                                firebaseRemoteConfig.b(
                                    FirebaseRemoteConfigSettings.Builder()
                                        .b(3600L)
                                        .build()
                                )
                                val task = firebaseRemoteConfig.e()
                                task.a(SessionFlags.FetchListener(configResult))
                            } catch (e: Exception) {
                                AppLogger.log("fetchFirebaseConfig", "3")
                                // Clearing the flag on failure lets the next CONNECTED state try
                                // the fetch again.
                                SessionFlags.setConfigFetched(false)
                                e.printStackTrace()
                            }
                            current.put("result", "" + configResult.element)

                            val event = CustomEvent("featch_firebase")
                            val params = Bundle()
                            for (key in EventTracker.commonParams().keys) {
                                val value: String? = EventTracker.commonParams()[key]
                                event.putCustomAttribute(key, value)
                                params.putString(key, value)
                            }
                            for (key in current.keys) {
                                val value: String? = current[key]
                                event.putCustomAttribute(key, value)
                                params.putString(key, value)
                            }
                            EventTracker.answers().logCustom(event)
                            try {
                                val firebaseAnalytics: FirebaseAnalytics =
                                    FirebaseAnalytics.getInstance(MyApplication.application!!)
                                firebaseAnalytics.logEvent("featch_firebase", params)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Marks the app as connected and records the start time that the DISABLED
                        // branch uses to compute the session length.
                        MyApplication.setConnected(true)
                        connectTime = System.currentTimeMillis()
                        // With result ads enabled, the result ad starts loading, the UI turns to
                        // connected, and ResultActivity opens after wait_ad_time milliseconds
                        // instead of immediately.
                        if (AdConfig.isResultAdEnabled()) {
                            loadResultAd()
                            val config: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                            var waitTime = config.getLong("wait_ad_time")
                            // getLong returns 0 for a key that is missing or set to 0; both cases
                            // fall back to 1000 ms, a one-second wait.
                            if (waitTime == 0L) {
                                waitTime = 1000L
                            }
                            updateUiForState(state)
                            AppLogger.log("mingyu", "wait ad time : $waitTime")
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    // The activity may be finishing by the time the delay ends,
                                    // and then the result screen is not opened.
                                    if (!isFinishing()) {
                                        openResultScreen()
                                    }
                                }
                            }, waitTime)
                        } else {
                            updateUiForState(state)
                            openResultScreen()
                        }
                    } else {
                        // DISABLED: clears the app-wide connected flag and reports the reason. An
                        // error state sets the button text to retry and sends a stateChange event
                        // with state error and the error name; a normal stop restores the connect
                        // label and sends state disconnect.
                        if (state == VpnStateService.State.DISABLED) {
                            MyApplication.setConnected(false)

                            if (viewModel.errorState() != VpnStateService.ErrorState.NO_ERROR) {
                                val button: AppCompatButton =
                                    findViewById<AppCompatButton>(R.id.connect_button)
                                button.setText(getString(R.string.retry))

                                val current = HashMap<String, String?>()
                                current.put("region", viewModel.currentRegion())
                                current.put("state", "error")
                                current.put("error_code", viewModel.errorState().name)

                                val event = CustomEvent("stateChange")
                                val params = Bundle()
                                for (key in EventTracker.commonParams().keys) {
                                    val value: String? = EventTracker.commonParams()[key]
                                    event.putCustomAttribute(key, value)
                                    params.putString(key, value)
                                }
                                for (key in current.keys) {
                                    val value: String? = current[key]
                                    event.putCustomAttribute(key, value)
                                    params.putString(key, value)
                                }
                                EventTracker.answers().logCustom(event)
                                try {
                                    val firebaseAnalytics: FirebaseAnalytics =
                                        FirebaseAnalytics.getInstance(
                                            MyApplication.application!!
                                        )
                                    firebaseAnalytics.logEvent("stateChange", params)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }


                                AppLogger.log("mingyu", "influx disconnect error")
                            } else {
                                AppLogger.log("mingyu", "influx disconnect normal")
                                val button: AppCompatButton =
                                    findViewById<AppCompatButton>(R.id.connect_button)
                                button.setText(getString(R.string.connect))
                                val current = HashMap<String, String?>()
                                current.put("region", viewModel.currentRegion())
                                current.put("state", "disconnect")

                                val event = CustomEvent("stateChange")
                                val params = Bundle()
                                for (key in EventTracker.commonParams().keys) {
                                    val value: String? = EventTracker.commonParams()[key]
                                    event.putCustomAttribute(key, value)
                                    params.putString(key, value)
                                }
                                for (key in current.keys) {
                                    val value: String? = current[key]
                                    event.putCustomAttribute(key, value)
                                    params.putString(key, value)
                                }
                                EventTracker.answers().logCustom(event)
                                try {
                                    val firebaseAnalytics: FirebaseAnalytics =
                                        FirebaseAnalytics.getInstance(
                                            MyApplication.application!!
                                        )
                                    firebaseAnalytics.logEvent("stateChange", params)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }


                            val disconnectTime = System.currentTimeMillis()
                            // Whole minutes since the last CONNECTED state, with integer division
                            // truncating; 0 when there was none, as after a failed attempt. For
                            // example, 125000 ms gives 125 s and then 2.
                            val lifeTime: Long =
                                if (connectTime == 0L) 0 else (disconnectTime - connectTime) / 1000 / 60
                            // Reset so that a later DISABLED with no CONNECTED in between reports
                            // a duration of 0.
                            connectTime = 0
                            val current = HashMap<String, String?>()
                            current.put("time", lifeTime.toString())

                            val event = CustomEvent("disconnect")
                            val params = Bundle()
                            for (key in EventTracker.commonParams().keys) {
                                val value: String? = EventTracker.commonParams()[key]
                                event.putCustomAttribute(key, value)
                                params.putString(key, value)
                            }
                            for (key in current.keys) {
                                val value: String? = current[key]
                                event.putCustomAttribute(key, value)
                                params.putString(key, value)
                            }
                            EventTracker.answers().logCustom(event)
                            try {
                                val firebaseAnalytics: FirebaseAnalytics =
                                    FirebaseAnalytics.getInstance(MyApplication.application!!)
                                firebaseAnalytics.logEvent("disconnect", params)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The UI reset runs after all events are sent, and it does so for both
                            // the error and the normal stop.
                            updateUiForState(state)
                        } else if (state == VpnStateService.State.FEATCH_CONFIG) {
                            val view: ArcProgessView = findViewById<ArcProgessView>(R.id.arc_view)
                            view.startConnecting()
                            val circle: AppCompatTextView =
                                findViewById<AppCompatTextView>(R.id.circle_sub_title)
                            circle.setText(getString(R.string.connecting))
                            val button: AppCompatButton =
                                findViewById<AppCompatButton>(R.id.connect_button)
                            button.setText(getString(R.string.connecting))
                            button.setBackgroundResource(R.drawable.connect_button_connecting)
                        }
                    }
                }
            }
        })

        // The launch source extra may be absent, in which case the event carries a null source.
        val source = getIntent().getStringExtra("source")
        val current = HashMap<String, String?>()
        current.put("source", source)

        val event = CustomEvent("MainActivity")
        val params = Bundle()
        for (key in EventTracker.commonParams().keys) {
            val value: String? = EventTracker.commonParams()[key]
            event.putCustomAttribute(key, value)
            params.putString(key, value)
        }
        for (key in current.keys) {
            val value: String? = current[key]
            event.putCustomAttribute(key, value)
            params.putString(key, value)
        }
        EventTracker.answers().logCustom(event)
        try {
            val firebaseAnalytics: FirebaseAnalytics =
                FirebaseAnalytics.getInstance(MyApplication.application!!)
            firebaseAnalytics.logEvent("MainActivity", params)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val remoteConfig = RemoteSettings.getInstance(getApplicationContext()).getConfig()

        // homeBannerShow is nullable; comparing it with true loads the banner only when it is
        // explicitly true, and null or false both skip it.
        if (true == remoteConfig.homeBannerShow) {
            loadBannerAd()
        }
    }

    /**
     * The menu is inflated only for users who have not purchased, so purchasers see an empty menu.
     * onResume calls invalidateOptionsMenu, which reruns this method, so a purchase made elsewhere
     * shows up on return.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!PurchaseManager.isPurchased()) {
            getMenuInflater().inflate(R.menu.home, menu)

            val iconId =
                PrefsStore.getInstance(getApplicationContext()).getIconName()
            // Any stored icon name other than "opt" replaces the icon of the menu's second item,
            // the one at index 1, with the drawable IconResolver maps it to.
            if (iconId != "opt") {
                val myIcon: Int =
                    IconResolver.iconFor(iconId)
                val toolsMenuItem: MenuItem = menu.getItem(1)
                toolsMenuItem.setIcon(myIcon)
            }
        }
        return true
    }

    /**
     * The view model is released after super.onDestroy, and the performance trace ends with the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        val viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        viewModel.release()
        trace.stop()
    }

    override fun onNewIntent(intent: Intent?) {
        // Clears isAdShown on every new intent, as onCreate does at first launch.
        isAdShown = false
        super.onNewIntent(intent)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.getItemId()) {
            // The servers entry opens the same region picker as the change button; its result
            // arrives in the REQUEST_REGION branch of onActivityResult.
            R.id.action_servers -> {
                val intent: Intent = Intent(this@HomeActivity, RegionActivity::class.java)
                startActivityForResult(intent, REQUEST_REGION)
                true
            }
            R.id.action_vip -> {
                val purchaseIntent = Intent()
                purchaseIntent.setClass(this@HomeActivity, PurchaseActivity::class.java)
                startActivity(purchaseIntent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        AppLogger.log("mingyu_activity", "onPause")
        // The foreground flag is cleared before super.onPause.
        inForeground = false
        super.onPause()
    }

    /**
     * The view model is resumed and ResumeHelper is posted to the handler, so it runs after this
     * method and super.onResume finish. The foreground flag is set and showSplashAd is called on
     * every resume, including the first.
     */
    override fun onResume() {
        inForeground = true
        if (!isFinishing()) {
            val viewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
            viewModel.resume()
            handler.post(object : Runnable {
                override fun run() {
                    // Checked again inside the posted task because the activity can start
                    // finishing between the post and the run.
                    if (!isFinishing()) {
                        ResumeHelper.onResume(this@HomeActivity)
                    }
                }
            })
        }
        invalidateOptionsMenu()
        showSplashAd(this)
        super.onResume()
    }

    /**
     * Request user permission for the VPN, show an error dialog if not supported.
     */
    protected fun requestVpnPermission() {
        // A consent screen already showing makes this call a no-op.
        if (vpnPermissionPending) {
            return
        }
        val intent: Intent?
        try {
            // prepare returns null when this app already holds VPN consent, and an Intent for the
            // system consent screen otherwise.
            intent = VpnService.prepare(getApplication())
        } catch (ex: IllegalStateException) {
            /* this happens if always-on is enabled */
            DialogHelper.show(this, R.string.vpn_not_supported_during_lockdown)
            return
        } catch (ex: NullPointerException) {
            DialogHelper.show(this, R.string.vpn_not_supported)
            return
        }
        if (null != intent) {
            try {
                vpnPermissionPending = true
                startActivityForResult(intent, REQUEST_VPN_PERMISSION)
                // Set only after the consent screen has launched, not when consent was already
                // held.
                isAdShown = true
            } catch (ex: ActivityNotFoundException) {
                DialogHelper.show(this, R.string.vpn_not_supported)
                // The pending flag is rolled back when no activity can handle the consent intent,
                // so a later tap can try again.
                vpnPermissionPending = false
            }

        } else {
            // With consent already held, a RESULT_OK is fed straight into onActivityResult, so
            // both paths end in the same viewModel.connect call.
            onActivityResult(REQUEST_VPN_PERMISSION, Activity.RESULT_OK, null)
        }
    }

    /**
     * The positive button opens the system wireless settings with REQUEST_SETTINGS, and on return
     * onActivityResult refreshes the view model; the negative button only dismisses the dialog.
     */
    fun showNoNetworkDialog() {
        val message = AlertDialog.Builder(this)
        message.setTitle(R.string.no_intent_dialog_title)
        message.setIcon(com.tapteam.vpnway.R.mipmap.no_intent_dialog_icon)
        message.setMessage(R.string.no_intent_dialog_content)
        message.setPositiveButton(
            R.string.no_intent_dialog_settings,
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, i: Int) {
                    val intent: Intent =
                        Intent (Settings.ACTION_WIRELESS_SETTINGS)
                    startActivityForResult(intent, REQUEST_SETTINGS)
                }
            }
        )
        message.setNegativeButton(R.string.no_intent_dialog_cancel, object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface?, i: Int) {
            }
        })
        val dialog = message.create()
        dialog.show()
    }

    /**
     * Runs checkState first, then restyles the connect circle, arc, button and tip for DISABLED,
     * CONNECTED or CONNECTING; any other state leaves the views as they are.
     */
    private fun updateUiForState(state: VpnStateService.State) {
        checkState()
        when (state) {
            VpnStateService.State.DISABLED -> {
                findViewById<AppCompatTextView>(R.id.circle_title).setTextColor(
                    getResources().getColor(R.color.colorAccent)
                )
                findViewById<AppCompatTextView>(R.id.circle_sub_title).setTextColor(
                    getResources().getColor(R.color.colorAccent)
                )
                findViewById<AppCompatTextView>(R.id.circle_title)
                    .setText(getString(R.string.connect).toUpperCase())
                // The arc and the parent view are both reset, which clears what showConnected or
                // startConnecting drew before.
                findViewById<ArcProgessView>(R.id.arc_view).reset()
                findViewById<ArcProgessViewParent>(R.id.home_parent).reset()
                val button: AppCompatButton = findViewById<AppCompatButton>(R.id.connect_button)
                button.setBackgroundResource(R.drawable.connect_button)
                val view: AppCompatTextView = findViewById<AppCompatTextView>(R.id.tip_text)
                view.setText(getString(R.string.tap_connect))
            }
            VpnStateService.State.CONNECTED -> {
                findViewById<ArcProgessView>(R.id.arc_view).showConnected()
                findViewById<ArcProgessViewParent>(R.id.home_parent).showConnected()
                val connectButton: AppCompatButton =
                    findViewById<AppCompatButton>(R.id.connect_button)
                connectButton.setText(getString(R.string.connected))
                // The connected look reuses the retry background for the button, and the title and
                // subtitle turn green.
                connectButton.setBackgroundResource(R.drawable.connect_button_retry)
                findViewById<AppCompatTextView>(R.id.circle_title)
                    .setText(getString(R.string.connected).toUpperCase())
                findViewById<AppCompatTextView>(R.id.circle_title).setTextColor(getResources().getColor(R.color.colorGreen))
                findViewById<AppCompatTextView>(R.id.circle_sub_title).setTextColor(getResources().getColor(R.color.colorGreen))
                val view: AppCompatTextView = findViewById<AppCompatTextView>(R.id.tip_text)
                view.setText(getString(R.string.tap_disconnect))
            }
            VpnStateService.State.CONNECTING -> {
                findViewById<ArcProgessView>(R.id.arc_view).startConnecting()
                val connectingText: AppCompatTextView =
                    findViewById<AppCompatTextView>(R.id.circle_title)
                connectingText.setText(getString(R.string.connecting).toUpperCase())
                val connectButton: AppCompatButton =
                    findViewById<AppCompatButton>(R.id.connect_button)
                connectButton.setText(getString(R.string.connecting))
                connectButton.setBackgroundResource(R.drawable.connect_button_connecting)
                val warningText: AppCompatTextView = findViewById<AppCompatTextView>(R.id.tip_text)
                warningText.setText(getString(R.string.connect_warning))
            }
            else -> {
            }
        }
    }

    /**
     * Wires the toolbar, region button, connect toggle and protocol selector; it needs the layout
     * set and is called from onCreate right after setContentView.
     */
    private fun setupListeners(viewModel: HomeViewModel) {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitle("")

        val cnTitle: AppCompatTextView = findViewById<AppCompatTextView>(R.id.circle_title)
        // Upper-cases whatever title the layout supplies, matching the upper-cased titles set
        // later by updateUiForState.
        cnTitle.setText(cnTitle.getText().toString().toUpperCase())
        val btnChange: AppCompatButton = findViewById<AppCompatButton>(R.id.change_button)
        btnChange.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                val intent: Intent =
                    Intent(this@HomeActivity, RegionActivity::class.java)
                startActivityForResult(intent, REQUEST_REGION)
            }
        })
        // The oval image, not the connect button, is the real toggle: it disconnects when
        // connected and otherwise starts the connect flow.
        val connectedView: AppCompatImageView = findViewById<AppCompatImageView>(R.id.oval)
        connectedView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (viewModel.isConnected()) {
                    viewModel.disconnect()

                    val current: HashMap<String, String?> = HashMap<String, String?>()
                    // A null or empty stored country is reported as "default".
                    val country = PrefsStore.getInstance(getApplicationContext()).getUserCountry()
                    if (TextUtils.isEmpty(country)) {
                        current.put("usercountry", "default")
                    } else {
                        current.put("usercountry", country)
                    }

                    val event = CustomEvent("click_connected")
                    val params = Bundle()
                    for (key in EventTracker.commonParams().keys) {
                        val value: String? = EventTracker.commonParams()[key]
                        event.putCustomAttribute(key, value)
                        params.putString(key, value)
                    }
                    for (key in current.keys) {
                        val value: String? = current[key]
                        event.putCustomAttribute(key, value)
                        params.putString(key, value)
                    }
                    EventTracker.answers().logCustom(event)
                    try {
                        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics
                            .getInstance(MyApplication.application!!)
                        firebaseAnalytics.logEvent("click_connected", params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    // After a disconnect tap, the splash ad helper is called again.
                    showSplashAd(this@HomeActivity)
                } else {
                    // connect to VPN
                    val cm: ConnectivityManager = baseContext
                        .getSystemService(
                            Context.CONNECTIVITY_SERVICE
                        ) as ConnectivityManager

                    // getActiveNetworkInfo returns null when no network is active; that case, or a
                    // network reported as unavailable, shows the settings dialog and returns
                    // before the permission request and the click event.
                    val netInfo: NetworkInfo? = cm.getActiveNetworkInfo()
                    if (null == netInfo || !netInfo.isAvailable()) {
                        showNoNetworkDialog()
                        return
                    }
                    // Starts the permission flow before the click_connect event is sent.
                    requestVpnPermission()

                    val current: HashMap<String, String?> = HashMap<String, String?>()
                    val country = PrefsStore.getInstance(getApplicationContext()).getUserCountry()
                    if (TextUtils.isEmpty(country)) {
                        current.put("usercountry", "default")
                    } else {
                        current.put("usercountry", country)
                    }

                    val event = CustomEvent("click_connect")
                    val params = Bundle()
                    for (key in EventTracker.commonParams().keys) {
                        val value: String? = EventTracker.commonParams()[key]
                        event.putCustomAttribute(key, value)
                        params.putString(key, value)
                    }
                    for (key in current.keys) {
                        val value: String? = current[key]
                        event.putCustomAttribute(key, value)
                        params.putString(key, value)
                    }
                    EventTracker.answers().logCustom(event)
                    try {
                        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics
                            .getInstance(MyApplication.application!!)
                        firebaseAnalytics.logEvent("click_connect", params)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
        val btnConnect: AppCompatButton = findViewById<AppCompatButton>(R.id.connect_button)
        // The connect button gets a listener that does nothing, so taps on it never reach the
        // toggle logic on the oval.
        btnConnect.setOnClickListener(EmptyClickListener())
        // Restores the saved protocol choice so the highlighted segment matches it.
        updateProtocolButtons(
            PrefsStore.getInstance(getApplicationContext())
                .getProtocol()
        )
        findViewById<AppCompatButton>(R.id.auto)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updateProtocolButtons(0)
                    // Each protocol button updates the highlight and then saves the same index, so
                    // the two always agree.
                    PrefsStore.getInstance(getApplicationContext()).setProtocol(0)
                }
            })
        findViewById<AppCompatButton>(R.id.ikev2)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updateProtocolButtons(1)
                    PrefsStore.getInstance(getApplicationContext()).setProtocol(1)
                }
            })
        findViewById<AppCompatButton>(R.id.openvpn)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    updateProtocolButtons(2)
                    PrefsStore.getInstance(getApplicationContext()).setProtocol(2)
                }
            })
    }

    /**
     * The chosen action runs 300 ms later while the drawer starts closing now; returning true
     * marks the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        handler.postDelayed(object : Runnable {
            public override fun run() {
                when (item.getItemId()) {
                    R.id.app_use -> {
                        val intent: Intent = Intent()
                        intent.setClass(this@HomeActivity, AppUseVpnActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.nav_about -> {
                        val event = CustomEvent("about_click")
                        val params = Bundle()
                        for (key in EventTracker.commonParams().keys) {
                            val value: String? = EventTracker.commonParams()[key]
                            event.putCustomAttribute(key, value)
                            params.putString(key, value)
                        }
                        EventTracker.answers().logCustom(event)
                        try {
                            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics
                                .getInstance(MyApplication.application!!)
                            firebaseAnalytics.logEvent("about_click", params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val intent: Intent = Intent()
                        intent.setClass(this@HomeActivity, AboutActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.nav_faq -> {
                        val intent: Intent = Intent()
                        intent.setClass(this@HomeActivity, FAQActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.nav_feedback -> {
                        val intent: Intent = Intent()
                        intent.setClass(this@HomeActivity, FeedbackActivity::class.java)
                        startActivity(intent)
                    }
                    R.id.nav_rate -> {
                        // If the Play Store package is installed, the app link is opened in it,
                        // falling back to the browser when starting it throws; without the store
                        // app it goes straight to the browser. The click event is sent in either
                        // case.
                        val activity: Context = this@HomeActivity
                        val appUrl: String = ShareUtils.appUrl()
                        val marketPackage: String = "com.android.vending"
                        if (ShareUtils.isAppInstalled(activity, marketPackage)) {
                            val goToMarket: Intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(appUrl)
                            )
                            goToMarket.setPackage(marketPackage)
                            // try to start the intent
                            try {
                                activity.startActivity(goToMarket)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ShareUtils.openInBrowser(activity, appUrl)
                            }
                        } else {
                            ShareUtils.openInBrowser(activity, appUrl)
                        }
                        val event = CustomEvent("reate_us_click")
                        val params = Bundle()
                        for (key in EventTracker.commonParams().keys) {
                            val value: String? = EventTracker.commonParams()[key]
                            event.putCustomAttribute(key, value)
                            params.putString(key, value)
                        }
                        EventTracker.answers().logCustom(event)
                        try {
                            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics
                                .getInstance(MyApplication.application!!)
                            firebaseAnalytics.logEvent("reate_us_click", params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    R.id.nav_share -> {
                        val shareIntent: Intent = Intent()
                        shareIntent.setAction(Intent.ACTION_SEND)
                        // Shares the same app link used by the rate entry as plain text through
                        // the system chooser.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, ShareUtils.appUrl())
                        shareIntent.setType("text/plain")
                        startActivity(
                            Intent.createChooser(
                                shareIntent,
                                getString(R.string.share_title)
                            )
                        )


                        val event = CustomEvent("share_click")
                        val params = Bundle()
                        for (key in EventTracker.commonParams().keys) {
                            val value: String? = EventTracker.commonParams()[key]
                            event.putCustomAttribute(key, value)
                            params.putString(key, value)
                        }
                        EventTracker.answers().logCustom(event)
                        try {
                            val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics
                                .getInstance(MyApplication.application!!)
                            firebaseAnalytics.logEvent("share_click", params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }, 300)

        val drawer: DrawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    fun onSelectLocation(view: View?) {
        val intent = Intent(this, RegionActivity::class.java)
        // The result is handled by the region branch of onActivityResult.
        startActivityForResult(intent, REQUEST_REGION)
    }

    protected override fun onStart() {
        // Helpers are started after super.onStart, and onStop stops them before super.onStop, so
        // they run only while the activity is started.
        super.onStart()
        VpnStateServiceHelper.onStart()
        AdmobHelperAD.onStart()
        AdmobHelperAC.onStart()
        AdmobHelperBC.onStart()
    }

    override fun onStop() {
        VpnStateServiceHelper.onStop()
        AdmobHelperAD.onStop()
        AdmobHelperAC.onStop()
        AdmobHelperBC.onStop()
        super.onStop()
    }

    fun onShareClicked(view: View?) {
        UtilsDso.shareApplicationUrl(this)
    }

    fun onPrivacyPolicyClicked(view: View?) {
        UtilsDso.openPrivacyPolicy(this)
    }

    private fun loadBannerAd() {
        // The view joins the container before getAdSize runs, and getAdSize reads the container
        // width. If the container has no width yet, the screen width is used.
        adView = AdView(this)
        adView!!.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        findViewById<FrameLayout>(R.id.ad_view_container).addView(adView)
        adView!!.setAdSize(getAdSize())
        adView!!.loadAd(AdRequest.Builder().build())
    }

    /**
     * Takes clicks without doing anything; used for the connect button.
     */
    private class EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
        }
    }

    /**
     * Static state shared by every instance of the activity, so it outlives a single instance and
     * its re-creation.
     */
    companion object {
        /**
         * Starts as DISABLED and changes only in the state observer in onCreate.
         */
        private var currentState: VpnStateService.State = VpnStateService.State.DISABLED
        /**
         * Set when CONNECTED arrives and kept, like currentState, across re-creation; it is the
         * start point for the duration in the disconnect event, which clears it.
         */
        private var connectTime: Long = 0
        /**
         * The three request codes must stay distinct, because onActivityResult tells the results
         * apart only by them.
         */
        private val REQUEST_VPN_PERMISSION: Int = 0
        private val REQUEST_REGION: Int = 1
        private val REQUEST_SETTINGS: Int = 2

        /**
         * Loads the BC ad and passes the current state's ordinal to VpnStateServiceHelper.check.
         * The ordinal comes from the declaration order of VpnStateService.State, so reordering
         * that enum changes the values check receives.
         */
        @JvmStatic
        fun checkState() {
            AdmobHelperBC.load()
            val state: VpnStateService.State? = currentState
            if (state != null) {
                val value = state.ordinal
                VpnStateServiceHelper.check(value)
                Log.e("Darius", "currentState : $value")
            } else {
                Log.e("Darius", "state == null")
            }
        }
    }
}
