/*
 * Exits the process with status 0 when a package, whose name is Base64-decoded at run time, is not
 * installed.
 */
package e.a.a.a.q.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class OpenVpn {

    // Exits the process when the required package is not installed
    public static void requirePackageInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            boolean packageInstalled = true;
            byte[] data = Base64.decode("Y29tLnRhcHRlYW0udnBud2F5", Base64.DEFAULT);
            String installedPackage = new String(data, "UTF-8");
            try {
                pm.getPackageInfo(installedPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // getPackageInfo throws when no such package exists, and this is the only path
                // that clears the flag.
                packageInstalled = false;
            }
            if (!packageInstalled) {
                System.exit(0);
            }

        } catch (UnsupportedEncodingException e) {
            // If UTF-8 decoding fails, the check is skipped and the method returns normally.
            e.printStackTrace();
        }

    }
}
