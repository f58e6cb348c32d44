// Stand-in for Firebase Performance's Trace (a hosted service, not rebuilt here): logs what it is given.
package com.google.firebase.perf.metrics;

import android.util.Log;

public class Trace {
    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        Log.i("Trace", name + " start");
    }

    public void stop() {
        Log.i("Trace", name + " stop");
    }

    public void incrementMetric(String metric, long by) {
        Log.i("Trace", name + " " + metric + " +" + by);
    }
}
