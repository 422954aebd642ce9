/*
 * Shows a blocking update screen and tries to start a Play in-app update flow. On first creation
 * it asks AppUpdateManager for update info, and the root layout stays hidden while that runs. The
 * layout is shown only if the query fails or no flow is started. The store button is a fallback,
 * and onActivityResult closes the app unless the flow ends with RESULT_OK.
 */
package eu.syrelio.features.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.tasks.Task
import eu.syrelio.ViewIds
import eu.syrelio.common.StoreIntents
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Asks the user to update the app and starts an immediate in-app update when one is available.
 */
class UpdateActivity : AppCompatActivity() {

    private lateinit var updateManager: AppUpdateManager

    companion object {
        /**
         * Matched in onActivityResult to recognise the result of the update flow.
         */
        private const val UPDATE_REQUEST_CODE = 12315

        fun newIntent(context: Context): Intent {
            return Intent(context, UpdateActivity::class.java)
        }
    }

    /**
     * Starts as an already disposed value, so onDestroy can dispose it even when no query was made
     * after a restore.
     */
    private var subscription: Disposable = Disposables.disposed()

    /**
     * Leaves the app unless the update flow returned RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            UPDATE_REQUEST_CODE -> if (resultCode != Activity.RESULT_OK) {
                finishAffinity()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)

        updateManager = AppUpdateManagerFactory.create(this)

        // A restored instance skips the query and shows the UI at once, so recreating the activity
        // does not start the update flow again.
        if (savedInstanceState == null) {
            val appUpdateInfoTask = updateManager.appUpdateInfo
            // A failed task becomes a completion, and doOnComplete then shows the UI; a successful
            // one goes to the subscribe block.
            subscription = appUpdateInfoTask.toMaybe()
                    .onErrorComplete()
                    .doOnComplete { findViewById<ConstraintLayout>(ViewIds.root).visibility = View.VISIBLE }
                    .subscribe { appUpdateInfo ->
                        val updateStarted = startImmediateUpdate(appUpdateInfo)
                        if (!updateStarted) {
                            //ensure visibility if no update runs. if update runs, then ui keeps invisible
                            findViewById<ConstraintLayout>(ViewIds.root).visibility = View.VISIBLE
                        }
                    }
        } else {
            findViewById<ConstraintLayout>(ViewIds.root).visibility = View.VISIBLE
        }

        val iconDrawable = packageManager.getApplicationIcon(packageName)
        findViewById<ImageView>(ViewIds.icon).setImageDrawable(iconDrawable)

        findViewById<Button>(ViewIds.action_update).setOnClickListener {
            startActivity(StoreIntents.storeIntent(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a late task result from reaching this destroyed activity's views.
        subscription.dispose()
    }

    /**
     * Wraps the task in a [Maybe].
     */
    private fun <T> Task<T>.toMaybe(): Maybe<T> {
        // Each listener ends the Maybe once, the failure listener with onError and the success
        // listener with onSuccess; the task never completes it empty.
        return Maybe.create<T> { emitter ->
            addOnFailureListener { emitter.onError(it) }
            addOnSuccessListener { emitter.onSuccess(it) }
        }
    }

    private fun startImmediateUpdate(appUpdateInfo: AppUpdateInfo): Boolean {
        val updateStatus = appUpdateInfo.updateAvailability()
        // Only these two availability codes start the flow; any other status returns false, so the
        // caller shows the UI.
        if (updateStatus == 2 || updateStatus == 3) {
            return updateManager.startUpdateFlowForResult(appUpdateInfo,
                    1,
                    this,
                    UPDATE_REQUEST_CODE)
        }
        return false
    }


}
