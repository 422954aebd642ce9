// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, closed and not served): a
// push token needs Firebase Cloud Messaging's server, which is not reachable here, so
// getInstanceId() fails with SERVICE_NOT_AVAILABLE as the real one does without a connection to it.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        source.setException(new IOException("SERVICE_NOT_AVAILABLE"));
        return source.getTask();
    }
}
