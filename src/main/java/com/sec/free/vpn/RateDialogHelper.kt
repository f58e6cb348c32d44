package com.sec.free.vpn

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.sec.free.vpn.util.ShareUtils

/**
 * Asks the user to rate the app until they choose to; "later" asks again on the next start.
 */
object RateDialogHelper {
    fun show(activity: Activity) {
        val prefs = activity.getSharedPreferences("rate", Context.MODE_PRIVATE)
        if (prefs.getBoolean("rated", false)) {
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.rate_message)
            .setPositiveButton(R.string.rate) { _, _ ->
                prefs.edit().putBoolean("rated", true).apply()
                ShareUtils.openInBrowser(activity, ShareUtils.appUrl())
            }
            .setNegativeButton(R.string.later, null)
            .show()
    }
}
