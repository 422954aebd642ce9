/*
 * Shows a server-supplied dialog each time the user brings the app back to the foreground.
 * register installs an ActivityTracker that counts started activities. When that count rises from
 * zero, the next resumed activity becomes active, and a DialogPresenter is created for it if it
 * implements DialogScreen and a user is logged in. The presenter loads dialogs from TaxiApi off
 * the main thread, keeps the first one and waits until the screen reports it is allowed. It then
 * either shows a TaxiDialogFragment or hands the data to the action executor. Stopping the active
 * activity disposes its presenter.
 */
package eu.syrelio.features.dialogs

import android.app.Activity
import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.dialog.DialogData
import eu.syrelio.common.ActivityCallbacks
import eu.syrelio.injection2.UserSessionManager
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class DialogLifecycleController(private val userManager: UserSessionManager) {

    /**
     * Presenter for the activity resumed after the user returned; null when none was created or it
     * has been disposed.
     */
    private var presenter: DialogPresenter? = null

    /**
     * Called when the active activity stops, so a pending load or a wait on observeAllowed does
     * not outlive it.
     */
    private fun disposeCurrent() {
        presenter?.dispose()
        presenter = null
    }

    /**
     * If either check fails, presenter is left unchanged. The activity is passed twice: once as an
     * Activity and once as its DialogScreen. loadDialogs returns the presenter itself after
     * subscribing, so the stored value already holds a live subscription.
     */
    private fun presentFor(activity: Activity) {
        if (activity is DialogScreen && userManager.isLoggedIn) {
            val component = userManager.currentComponent
            val actionPresenter = component.dialogActionExecutor()
            presenter = DialogPresenter(
                activity,
                activity,
                component.taxiApi(),
                actionPresenter
            ).loadDialogs()
        }
    }

    /**
     * Each call registers another tracker, and all trackers share this controller's single
     * presenter field.
     */
    fun register(app: Application) {
        app.registerActivityLifecycleCallbacks(ActivityTracker())
    }

    interface DialogScreen {
        fun observeAllowed(): Observable<Boolean>
    }

    inner class ActivityTracker : ActivityCallbacks() {
        /**
         * Activities between onActivityStarted and onActivityStopped. When moving from A to B, B
         * starts before A stops, so the count stays above zero during in-app navigation.
         */
        private var startedCount = 0
        private var activeActivity: Activity? = null
        /**
         * Set when the count goes from 0 to 1 and consumed by the next resume.
         */
        private var userReturned = false

        override fun onActivityPaused(activity: Activity) {
            Timber.d("Paused ${activity.javaClass.simpleName}")
        }

        override fun onActivityResumed(activity: Activity) {
            Timber.d("Resumed ${activity.javaClass.simpleName}")
            if (userReturned) {
                Timber.d("User returned in ${activity.javaClass.simpleName}")
                activeActivity = activity
                presentFor(activity)
            }

            // Cleared on every resume, so only the first resume after a return can create a
            // presenter.
            userReturned = false
        }

        override fun onActivityStarted(activity: Activity) {
            if (startedCount == 0) {
                Timber.d("User returned!")
                userReturned = true
            }
            startedCount++
            Timber.d("Started ${activity.javaClass.simpleName} - $startedCount running")
        }

        override fun onActivityStopped(activity: Activity) {
            // Only the activity that was made active disposes the presenter; other stops only
            // lower the count.
            if (activeActivity == activity) {
                Timber.d("User left the active Activity (${activity.javaClass.simpleName})")
                disposeCurrent()
                activeActivity = null
            }
            startedCount--
            Timber.d("Stopped ${activity.javaClass.simpleName} - $startedCount running")
        }
    }

    class DialogPresenter(
        private val activity: Activity,
        private val dialogScreen: DialogScreen,
        private val apiService: TaxiApi,
        private val dialogActionPresenter: DialogActionExecutor
    ) {

        /**
         * Starts already disposed, so dispose() before loadDialogs does nothing.
         */
        private var subscription: Disposable = Disposables.disposed()

        fun dispose() {
            subscription.dispose()
        }

        /**
         * Load the dialogs, make sure only one is initially shown and it only shows
         * if the user is allowed to see it
         */
        fun loadDialogs(): DialogPresenter {
            Timber.d("Loading dialogs for ${activity.javaClass.simpleName}")
            // Maybe.fromCallable completes empty when FirstDialogSelector returns null, so an
            // empty list emits nothing. switchMapMaybe drops the wait for an earlier dialog if a
            // new one arrives. Each dialog is emitted on the first true from observeAllowed.
            // Errors are only logged.
            subscription = apiService.loadDialogs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapMaybe { Maybe.fromCallable<DialogData> { FirstDialogSelector.apply(it) } } // no dialog: nothing
                .filter(NonNullPredicate)
                .cast(DialogData::class.java)
                .switchMapMaybe { dialog ->
                    dialogScreen
                        .observeAllowed()
                        .filter(TruePredicate)
                        .firstElement()
                        .map(ConstantDialogMapper(dialog))
                }
                .subscribe(
                    FunctionConsumer { showDialog(it) },
                    DialogLoadErrorLogger
                )
            return this
        }

        private fun showDialog(data: DialogData) {
            Timber.d("Fetched dialogs for ${activity.javaClass.simpleName}")

            // Dialogs that are not displayable are dispatched as actions instead of being shown.
            if (data.isDisplayable) {
                if (activity.isFinishing) {
                    return
                }

                val supportFragmentManager = (activity as AppCompatActivity).supportFragmentManager

                // the fragment may already be visible
                if (supportFragmentManager.findFragmentByTag("dialog_dialog") != null) {
                    return
                }

                TaxiDialogFragment.showOnce(supportFragmentManager, data)
            } else {
                dialogActionPresenter.dispatchAction(data)
            }
        }

        private object DialogLoadErrorLogger : Consumer<Throwable> {
            override fun accept(e: Throwable) {
                Timber.e("Loading dialogs failed: ${e.message}")
            }
        }

        private object NonNullPredicate : Predicate<DialogData> {

            override fun test(value: DialogData) = value != null
        }

        private object TruePredicate : Predicate<Boolean> {

            override fun test(value: Boolean) = value
        }

        private object FirstDialogSelector : Function<List<DialogData>, DialogData> {

            /**
             * An empty list gives null here.
             */
            override fun apply(it: List<DialogData>) = it.firstOrNull()
        }

        private class ConstantDialogMapper(private val dialog: DialogData) :
            Function<Boolean, DialogData> {

            /**
             * The Boolean is ignored; after TruePredicate it is always true.
             */
            override fun apply(value: Boolean) = dialog
        }
    }
}
