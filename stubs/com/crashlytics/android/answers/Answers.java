// Stand-in for Crashlytics Answers (a hosted service, not rebuilt here): logs each custom event it is given.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
