/*
 * Ends the process unless one expected package's installed label matches one of two accepted
 * strings. verifyAppLabel builds the package name and both accepted labels at run time by
 * reversing strings. It then reads the label through PackageManager and calls System.exit(0) on
 * any mismatch.
 */
package app.guard.label;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppLabelGuard {

    // Get label Returns the label associated with the specified package
    private static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            String applicationName = (String) packageManager.getApplicationLabel(ai);
            return applicationName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package yields the empty string, which matches neither accepted label, so
            // verifyAppLabel then exits.
            return "";
        }
    }

    public static void verifyAppLabel(Context context) {
        String packageName = getExpectedPackage();
        String label = getAppLabel(context, packageName);
        // Both comparisons are exact and case-sensitive; the empty branch means a match simply
        // returns to the caller.
        if (label.equals(getLabelLatin()) || label.equals(getLabelPersian())) {

        } else {
            System.exit(0);
        }
    }

    private static String getExpectedPackage() {
        String packageName = new StringBuilder("yawnpv.maetpat.moc").reverse().toString();
        return packageName;
    }

    private static String getLabelLatin() {
        String label = new StringBuilder("yaW NPV").reverse().toString();

        return label;
    }

    private static String getLabelPersian() {
        char i1 = '\u06cc';
        char i2 = '\u0648';
        char i3 = '\u0646';
        char i4 = '\u06a9';
        char i5 = '\u0634';
        char i6 = '\u0631';
        char i7 = '\u062a';
        char i8 = '\u0644';
        char i9 = '\u06cc';
        char i10 = '\u0641';
        StringBuilder sb = new StringBuilder();
        sb.append(i1).append(i2).append(' ');
        sb.append(i3).append(i4).append(i5).append(' ');
        sb.append(i6).append(i7).append(i8).append(i9).append(i10);
        // Reversing the whole builder reverses every character, so the three appended groups and
        // their spaces come out in the opposite sequence.
        String label = sb.reverse().toString();
        return label;
    }

}
