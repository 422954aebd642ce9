// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android, not served): nothing is sent
// anywhere; the configuration, whether the app is in the foreground and the tracked event tokens
// are kept in memory. Like the real SDK, events tracked before onCreate are dropped.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    private static volatile AdjustConfig config;
    private static volatile boolean resumed;
    private static final List<String> trackedEvents = Collections.synchronizedList(new ArrayList<>());

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null || event == null || event.eventToken == null) {
            return;
        }
        trackedEvents.add(event.eventToken);
    }
}
