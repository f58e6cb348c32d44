/*
 * Starts two system chooser dialogs: one shares a text with a Play Store link to this app, the
 * other opens a privacy policy page in an app that can view it.
 */
package com.sec.free.vpn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tapteam.vpnway.R;

public class UtilsDso {

    public static void shareApplicationUrl(Context context) {
        // The text is the share title, a space, the app name, a blank line, then the store link
        // ending in the package name Context reports at run time.
        String shareText = context.getString(R.string.dso_share_title);
        shareText += " ";
        shareText += context.getString(com.sec.free.vpn.R.string.app_name);
        shareText += "\n";
        shareText += "\n";
        shareText += "https://play.google.com/store/apps/details?id=";
        shareText += context.getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The same share-with string serves as both the subject and the chooser title.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.dso_share_with));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.dso_share_with)));
    }

    public static void openPrivacyPolicy(Context context) {
        String url = "https://privacy-policy.example/policy";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(Intent.createChooser(i, "Open With :"));
    }

}
