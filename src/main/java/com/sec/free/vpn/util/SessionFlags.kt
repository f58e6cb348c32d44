package com.sec.free.vpn.util

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.jvm.internal.Ref

/**
 * Flags that live as long as the process.
 */
object SessionFlags {
    private var configFetched = false

    fun isConfigFetched(): Boolean = configFetched

    fun setConfigFetched(configFetched: Boolean) {
        this.configFetched = configFetched
    }

    /**
     * Puts a remote config fetch's outcome in [result], 1 done and 2 failed; only a done fetch marks the
     * session's config as fetched.
     */
    class FetchListener(private val result: Ref.IntRef) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            result.element = if (task.isSuccessful) 1 else 2
            setConfigFetched(task.isSuccessful)
        }
    }
}
