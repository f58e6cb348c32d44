/*
 * Builds the store link from SecUtils' package name, checks whether a package is installed and
 * opens a URL with ACTION_VIEW.
 */
package com.sec.free.vpn.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.sec.free.vpn.SecUtils

object ShareUtils {
    /**
     * Only init assigns this field, so appUrl returns this initial value until init has run.
     */
    private var appUrl = ""

    fun init() {
        appUrl = "https://play.google.com/store/apps/details?id=" + SecUtils.getPackageName()
    }

    /** The app's store link, once init has run. */
    fun appUrl(): String = appUrl

    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            // An unknown package makes getPackageInfo throw NameNotFoundException, which gives
            // false. The returned info is not used.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openInBrowser(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
