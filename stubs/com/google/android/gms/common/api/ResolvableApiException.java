// Stand-in for Google Play services (play-services-base): a failed call that the user can resolve
// by starting the carried PendingIntent.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    private final PendingIntent resolution;

    public ResolvableApiException(int statusCode, String message, PendingIntent resolution) {
        super(statusCode, message);
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
