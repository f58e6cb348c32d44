/*
 * Shows a message resource in an alert whose only button, OK, just closes it.
 */
package com.sec.free.vpn.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog

object DialogHelper {
    fun show(activity: Activity, message: Int) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
