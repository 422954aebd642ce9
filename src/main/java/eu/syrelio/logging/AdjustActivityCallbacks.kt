/*
 * Forwards activity pause and resume events to the Adjust SDK's onPause and onResume, whichever
 * activity triggered them.
 */
package eu.syrelio.logging

import android.app.Activity
import com.adjust.sdk.Adjust
import eu.syrelio.common.ActivityCallbacks

class AdjustActivityCallbacks : ActivityCallbacks() {
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }
}
