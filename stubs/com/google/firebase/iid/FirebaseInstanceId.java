// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, closed and not served): as
// the SDK does, the app instance gets an instance id and a push token generated on first use, and
// keeps them (here for the life of the process, as Firebase Cloud Messaging's server is not
// reachable to register them). getInstanceId() answers with that pair.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final SecureRandom random = new SecureRandom();
    private String id;
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        TaskCompletionSource<InstanceIdResult> source = new TaskCompletionSource<>();
        source.setResult(result());
        return source.getTask();
    }

    /**
     * The id is 22 url-safe base64 characters whose first four bits are 0111, as the SDK's; the
     * token is the id, ":" and a registration of the id ("APA91b..."), made once.
     */
    private synchronized InstanceIdResult result() {
        if (id == null) {
            byte[] idBytes = new byte[17];
            random.nextBytes(idBytes);
            idBytes[0] = (byte) (0x70 | (idBytes[0] & 0x0f));
            id = encode(idBytes).substring(0, 22);
            byte[] registration = new byte[105];
            random.nextBytes(registration);
            token = id + ":APA91b" + encode(registration);
        }
        String resultId = id;
        String resultToken = token;
        return new InstanceIdResult() {
            @Override
            public String getId() {
                return resultId;
            }

            @Override
            public String getToken() {
                return resultToken;
            }
        };
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
