// Stand-in for Firebase Remote Config (a hosted service, not rebuilt here): there is no server, so whoever runs
// the app plays the console through the system property remote_config.<key>; an unset key answers its default
// (false, 0), and a fetch completes at once with nothing new.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        return Boolean.getBoolean("remote_config." + key);
    }

    public long getLong(String key) {
        return Long.getLong("remote_config." + key, 0);
    }

    /** Sets the config settings. */
    public void b(FirebaseRemoteConfigSettings settings) {
        Log.i("FirebaseRemoteConfig", "minimum fetch interval " + settings.minimumFetchInterval);
    }

    /** Fetches the config. */
    public Task<Void> e() {
        Log.i("FirebaseRemoteConfig", "fetch");
        return new Task<>(true);
    }
}
