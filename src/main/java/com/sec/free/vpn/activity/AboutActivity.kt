/*
 * Shows the about text in the shared text layout. The text is formatted with the app name and
 * SecUtils' version name.
 */
package com.sec.free.vpn.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sec.free.vpn.R
import com.sec.free.vpn.SecUtils

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text)
        findViewById<TextView>(R.id.text).text =
            getString(R.string.about_text, getString(R.string.app_name), SecUtils.getVersionName())
    }
}
