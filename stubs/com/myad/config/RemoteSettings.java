// Stand-in for the in-house ad SDK's remote app settings (an ad service, not rebuilt here): no server, so it
// answers with the home banner switched on.
package com.myad.config;

import android.content.Context;

public class RemoteSettings {
    private static final RemoteSettings INSTANCE = new RemoteSettings();
    private final Config config = new Config();

    public static RemoteSettings getInstance(Context context) {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public Boolean homeBannerShow = true;
    }
}
