/*
 * Builds one switch per installed app and stores the switched-off package names as a string set in
 * the app_use preferences. HomeViewModel.connect reads that set each time it connects. A switch
 * starts checked unless its package is already in the stored set.
 */
package com.sec.free.vpn.activity

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.sec.free.vpn.R

/**
 * The installed apps with a switch each; the apps switched off stay outside the VPN.
 */
class AppUseVpnActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_use)
        val list = findViewById<LinearLayout>(R.id.app_list)
        // This set is read once and only sets each switch's starting state. The listeners reread
        // the stored set, so earlier toggles made on this screen are not lost.
        val excludedAtStart = excludedApps(this)
        for (app in packageManager.getInstalledApplications(0)) {
            val switch = SwitchCompat(this)
            switch.text = packageManager.getApplicationLabel(app)
            switch.isChecked = app.packageName !in excludedAtStart
            // The listener copies the stored set into a mutable set before editing it, because a
            // set returned by getStringSet must not be changed in place. Removing a package that
            // is absent, or adding one already there, leaves the set unchanged.
            switch.setOnCheckedChangeListener { _, checked ->
                val excluded = excludedApps(this).toMutableSet()
                if (checked) excluded.remove(app.packageName) else excluded.add(app.packageName)
                getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet(EXCLUDED, excluded).apply()
            }
            list.addView(switch)
        }
    }

    companion object {
        private const val PREFS = "app_use"
        private const val EXCLUDED = "excluded"

        /** The packages switched off. */
        fun excludedApps(context: Context): Set<String> =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getStringSet(EXCLUDED, emptySet())!!
    }
}
