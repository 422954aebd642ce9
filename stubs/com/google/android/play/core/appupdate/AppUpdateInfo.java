// Stand-in for Play Core in-app updates (com.google.android.play:core, not served): what the Play
// Store knows about an update of this app.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    /** UpdateAvailability.UPDATE_NOT_AVAILABLE */
    static final int UPDATE_NOT_AVAILABLE = 1;

    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }
}
