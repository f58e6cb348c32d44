/*
 * Returns fixed build constants and fixed booleans; every method returns the same literal and
 * reads no runtime state.
 */
package com.sec.free.vpn;

public class SecUtils {
    public static int getVersionCode() {
        return 3060125;
    }

    public static String getVersionName() {
        return "3.6.125";
    }

    public static String getPackageName() {
        return "com.free.unlimited.vpn.proxy";
    }

    public static String getAdmobAppId() {
        return "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    }

    public static boolean getTrue() {
        return true;
    }

    public static boolean getFalse() {
        return false;
    }
}
