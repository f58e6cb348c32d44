/*
 * Launches the splash screen and runs what its main looper has due, then builds the home screen
 * from the intent the splash started. It then prints every shown, non-empty text in the view tree,
 * depth first.
 */
package com.sec.free.vpn

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sec.free.vpn.activity.SplashActivity
import com.sec.free.vpn.activity.HomeActivity.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start, not a test: launches the launcher, lets AHS pass it to the home screen and prints what that shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Lets work the splash posted on the main looper run before its started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(splash).nextStartedActivity
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("== ${home.javaClass.simpleName} ==")
        printTexts(home.window.decorView)
    }

    private fun printTexts(view: View) {
        // isShown is also false for a view under a hidden parent, so a hidden branch is skipped
        // whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
