// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, closed and not served).
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
