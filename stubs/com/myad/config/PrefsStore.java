// Stand-in for the in-house ad SDK's preference store: keeps its values in SharedPreferences.
package com.myad.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences("prefs_store", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public String getUserCountry() {
        return prefs.getString("user_country", null);
    }

    public int getProtocol() {
        return prefs.getInt("protocol", 0);
    }

    public void setProtocol(int protocol) {
        prefs.edit().putInt("protocol", protocol).apply();
    }

    /** "opt" keeps the menu's own icon. */
    public String getIconName() {
        return prefs.getString("icon_name", "opt");
    }
}
