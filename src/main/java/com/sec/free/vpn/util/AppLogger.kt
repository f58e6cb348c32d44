/*
 * Writes a tagged message to logcat at debug level.
 */
package com.sec.free.vpn.util

import android.util.Log

object AppLogger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
