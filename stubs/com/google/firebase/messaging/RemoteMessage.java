// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging, closed and not
// served): a received push message, read from the Bundle it arrives in. The data payload is every
// string entry that is not one of the message's own fields.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> values = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    values.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(values);
        }
        return data;
    }
}
