package com.sec.free.vpn.util

import com.sec.free.vpn.MyApplication
import com.sec.free.vpn.R

object IconResolver {
    /** The drawable with the given name, or the VIP icon when there is none. */
    fun iconFor(name: String): Int {
        val app = MyApplication.getInstance()!!
        val id = app.resources.getIdentifier(name, "drawable", app.packageName)
        return if (id != 0) id else R.drawable.ic_vip
    }
}
