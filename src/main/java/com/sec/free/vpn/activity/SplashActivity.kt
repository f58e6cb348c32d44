package com.sec.free.vpn.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.sec.free.vpn.AHS

/**
 * The launcher: AHS shows its interstitial here, then opens the home screen.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AHS.setActivity(this)
        AHS.load()
        AHS.show()
    }

    override fun onStart() {
        super.onStart()
        AHS.onStart()
    }

    override fun onStop() {
        AHS.onStop()
        super.onStop()
    }
}
