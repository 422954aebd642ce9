// Stand-in for Google Play services SMS Retriever (play-services-auth-api-phone, not served).
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {
    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
