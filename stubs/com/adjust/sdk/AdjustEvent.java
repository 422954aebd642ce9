// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android, not served): an event to track.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
