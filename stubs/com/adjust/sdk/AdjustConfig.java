// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android, not served): the configuration
// given to Adjust.onCreate.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    final boolean allowSuppressLogLevel;

    public AdjustConfig(Context context, String appToken, String environment, boolean allowSuppressLogLevel) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
        this.allowSuppressLogLevel = allowSuppressLogLevel;
    }
}
