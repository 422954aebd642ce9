// Stand-in for Play Core in-app updates (com.google.android.play:core, not served): there is no
// Play Store here, so the Store offers no update for this app (UPDATE_NOT_AVAILABLE) and no update
// flow can be started. The app's own forced-update screen still applies.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.CompletedTask;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager() {
            @Override
            public Task<AppUpdateInfo> getAppUpdateInfo() {
                return new CompletedTask<>(new AppUpdateInfo(AppUpdateInfo.UPDATE_NOT_AVAILABLE), null);
            }

            @Override
            public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
                                                    Activity activity, int requestCode) {
                // An update flow needs an update offered by the Store; none is offered here.
                return false;
            }
        };
    }
}
