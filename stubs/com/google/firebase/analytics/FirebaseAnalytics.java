// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, closed and not served):
// nothing is sent anywhere; logged events and user properties are kept in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<Bundle> events = Collections.synchronizedList(new ArrayList<>());
    private final List<String> eventNames = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<>());

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any event name is stored here, null included, with no check of its length or characters,
     * whereas the real SDK drops event names that break its naming rules.
     */
    public void logEvent(String name, Bundle params) {
        eventNames.add(name);
        events.add(params == null ? new Bundle() : new Bundle(params));
    }

    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }
}
