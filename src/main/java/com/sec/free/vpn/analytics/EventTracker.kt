/*
 * Holds one Answers instance for the process and builds the version name and code map attached to
 * events.
 */
package com.sec.free.vpn.analytics

import com.crashlytics.android.answers.Answers
import com.sec.free.vpn.SecUtils

object EventTracker {
    private val answers = Answers()

    fun answers(): Answers = answers

    /** Written into every event before its own keys. */
    fun commonParams(): Map<String, String> = mapOf(
        "version_name" to SecUtils.getVersionName(),
        "version_code" to SecUtils.getVersionCode().toString()
    )
}
