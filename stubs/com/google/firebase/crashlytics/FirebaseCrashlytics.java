// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, closed and not
// served): nothing is sent anywhere; log lines, recorded exceptions, custom keys and the user id
// are kept in memory for the running process.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> customKeys = Collections.synchronizedMap(new HashMap<>());
    private volatile String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) {
            exceptions.add(throwable);
        }
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
