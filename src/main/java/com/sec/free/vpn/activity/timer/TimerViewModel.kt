/*
 * Counts connection time in milliseconds by reposting ticker on a Handler every second, each run
 * adding 1000 to connectTime and rescheduling itself. scheduleTick starts the chain, reset zeroes
 * and restarts it, and stop cancels it.
 */
package com.sec.free.vpn.activity.timer

import android.os.Handler
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class TimerViewModel : ViewModel() {
    var handler: Handler = Handler()
    var connectTime: MutableLiveData<Long> = MutableLiveData()

    var ticker = Runnable {
        val time = connectTime.value!! + 1000
        Log.e("time","time : $time")
        connectTime.postValue(time)
        scheduleTick()
    }

    init {
        connectTime.value = 0
    }

    fun scheduleTick() {
        handler.postDelayed(ticker, 1000)
    }

    fun reset() {
        // Clears any pending ticker first, so reset never leaves two chains running, which would
        // advance 2000 ms per second.
        handler.removeCallbacksAndMessages(null)
        connectTime.value = 0
        scheduleTick()
    }

    fun stop(){
        handler.removeCallbacksAndMessages(null)
    }
}
