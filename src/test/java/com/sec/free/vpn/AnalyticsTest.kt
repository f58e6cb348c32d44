/*
 * Robolectric tests of event logging, the remote config fetch done once per session, the
 * HomeActivity trace, TimerViewModel's clock and two guards that end the process. Events are read
 * back from messages logged under the Answers, FirebaseAnalytics, FirebaseRemoteConfig and Trace
 * tags.
 */
package com.sec.free.vpn

import android.view.View
import app.guard.label.AppLabelGuard
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.sec.free.vpn.activity.timer.TimerViewModel
import com.sec.free.vpn.util.SessionFlags
import e.a.a.a.q.b.OpenVpn
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Before
    fun setUp() = resetProcess()

    /**
     * Keeps only each Answers message's event name, which is the text before its first space.
     */
    private fun events() = logs("Answers").map { it.substringBefore(' ') }

    @Test
    fun homeActionsLogTheirEventsWithTheCommonParams() {
        val home = startHome().get()
        // The first event must carry the version params followed by source. The sequence then
        // covers connect, the config fetch, state changes, disconnect and three drawer items, with
        // the second event ending in usercountry=default. Firebase Analytics must log the same
        // names in the same order.
        assertTrue(logs("Answers").contains("MainActivity {version_name=3.6.125, version_code=3060125, source=null}"))
        tapAndGrant(home)
        idle(1000)
        home.findViewById<View>(R.id.oval).performClick()
        val drawer = home.findViewById<NavigationView>(R.id.nav_view).menu
        for (id in listOf(R.id.nav_about, R.id.nav_rate, R.id.nav_share)) {
            drawer.performIdentifierAction(id, 0)
            idle(300)
        }
        assertEquals(listOf("MainActivity", "click_connect", "stateChange", "featch_firebase", "stateChange",
            "disconnect", "click_connected", "about_click", "reate_us_click", "share_click"), events())
        assertTrue(logs("Answers")[1].endsWith("usercountry=default}"))
        assertEquals(events(), logs("FirebaseAnalytics").map { it.substringBefore(' ') })
    }

    @Test
    fun remoteConfigIsFetchedOnTheFirstConnectOfASession() {
        val home = startHome().get()
        // Two connect and disconnect rounds must send only one fetch, logged with result=1, which
        // is FetchListener's value for a completed fetch.
        repeat(2) {
            tapAndGrant(home)
            idle(1000)
            home.findViewById<View>(R.id.oval).performClick()
        }
        assertEquals(1, logs("FirebaseRemoteConfig").count { it == "fetch" })
        assertTrue(logs("Answers").single { it.startsWith("featch_firebase") }.endsWith("result=1}"))
    }

    @Test
    fun aFailedFetchLetsTheNextOneTry() {
        val result = Ref.IntRef()
        // A failed task stores 2 and leaves the flag false, and a successful task then stores 1
        // and sets the flag. This means a fetch can still follow a failure.
        SessionFlags.FetchListener(result).onComplete(Task(false))
        assertEquals(2, result.element)
        assertFalse(SessionFlags.isConfigFetched())
        SessionFlags.FetchListener(result).onComplete(Task(true))
        assertEquals(1, result.element)
        assertTrue(SessionFlags.isConfigFetched())
    }

    @Test
    fun traceRunsFromCreateToDestroyWithItsMetrics() {
        // Creating and then destroying the home screen must log start, an installTime metric,
        // connect +0 and stop, in that order.
        startHome().destroy()
        val trace = logs("Trace")
        assertEquals("HomeActivity start", trace.first())
        assertTrue(trace[1].startsWith("HomeActivity installTime +"))
        assertEquals(listOf("HomeActivity connect +0", "HomeActivity stop"), trace.drop(2))
    }

    @Test
    fun timerTicksEachSecondAndResetsAndStops() {
        val timer = TimerViewModel()
        // After reset, 2000 ms reads 2000. A second reset returns the value to 0, and 1000 ms
        // later it reads 1000. After stop, a further 3000 ms leaves it at 1000.
        timer.reset()
        idle(2000)
        assertEquals(2000L, timer.connectTime.value)
        timer.reset()
        assertEquals(0L, timer.connectTime.value)
        idle(1000)
        assertEquals(1000L, timer.connectTime.value)
        timer.stop()
        idle(3000)
        assertEquals(1000L, timer.connectTime.value)
    }

    private fun exits(guard: () -> Unit): Boolean {
        var exited = false
        // Replaces System.exit with a SecurityException, so the test survives and records that an
        // exit was tried. Other permission checks are allowed, and the manager is removed in
        // finally.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exited = true
                throw SecurityException("exit $status")
            }
        })
        try {
            guard()
        } catch (e: SecurityException) {
        } finally {
            System.setSecurityManager(null)
        }
        return exited
    }

    @Test
    fun guardsStopAnAppThatDoesNotMatch() {
        val app = RuntimeEnvironment.getApplication()
        // Both guards must call exit for the test application, and the active thread count must
        // end where it began.
        val threads = Thread.activeCount()
        assertTrue(exits { AppLabelGuard.verifyAppLabel(app) })
        assertTrue(exits { OpenVpn.requirePackageInstalled(app) })
        assertEquals(threads, Thread.activeCount())
    }
}
