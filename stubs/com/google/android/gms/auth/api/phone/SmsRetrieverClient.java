// Stand-in for Google Play services SMS Retriever (play-services-auth-api-phone, not served):
// starting the retriever succeeds; no SMS is read here, so no code arrives through it.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SmsRetrieverClient {
    SmsRetrieverClient(Context context) {
    }

    public Task<Void> startSmsRetriever() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
