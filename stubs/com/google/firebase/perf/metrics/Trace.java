// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf, closed and not
// served): a named, timed trace with attributes, kept in memory only.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startMillis = -1;
    private long durationMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (startMillis < 0) {
            startMillis = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stop() {
        if (startMillis >= 0 && durationMillis < 0) {
            durationMillis = SystemClock.elapsedRealtime() - startMillis;
        }
    }

    public synchronized void putAttribute(String attribute, String value) {
        // attributes can no longer change once the trace has stopped
        if (durationMillis < 0) {
            attributes.put(attribute, value);
        }
    }
}
