// Stand-in for Play Core in-app updates (com.google.android.play:core, not served).
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode);
}
