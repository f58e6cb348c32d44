// Stand-in for the in-house ad SDK's remote ad settings (an ad service, not rebuilt here): no server, so it
// answers with the ads switched on.
package com.myad.config;

import android.content.Context;

public class RemoteConfigs {
    private static final RemoteConfigs INSTANCE = new RemoteConfigs();
    private final Result result = new Result();

    public static RemoteConfigs getInstance(Context context) {
        return INSTANCE;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        public boolean loadAdmob = true;
        public boolean splash_native = true;
        public boolean bSkipViewShow = true;
        public final AdInfo adinfo = new AdInfo();
    }

    public static class AdInfo {
        public int resultNativeStyle = 2;
        public boolean splashNativeBack = true;
        public boolean resultNativeBack = true;
    }
}
