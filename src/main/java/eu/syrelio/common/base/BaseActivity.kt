/*
 * Base activity that turns activity results and permission callbacks into Rx streams, forwards
 * each lifecycle callback to a LifecycleDispatcher, and serves Dagger injection to fragments.
 * Results go through two PublishSubjects: callbacks push into them, and the *Maybe methods filter
 * them by request code and take the first match. A listener added in onCreate completes both
 * subjects, which ends any pending Maybe empty and drops later results. Subscriptions kept in
 * stopDisposables are cleared on each stop; those in destroyDisposables are disposed once, on
 * destroy.
 */
package eu.syrelio.common.base

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.AndroidInjector
import dagger.android.HasAndroidInjector
import eu.syrelio.AppConstants
import eu.syrelio.DispatchingInjector
import eu.syrelio.common.LocaleUtils
import eu.syrelio.features.map.LifecycleDispatcher
import eu.syrelio.features.map.MapLifecycle
import eu.syrelio.injection.viewmodel.ViewModelFactory
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity(), HasAndroidInjector {
    @Inject
    lateinit var supportFragmentInjector: DispatchingInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Disposed in onDestroy, so anything added after that is disposed at once.
     */
    protected val destroyDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * Cleared rather than disposed in onStop, so it can be reused after the next start.
     */
    protected val stopDisposables: CompositeDisposable = CompositeDisposable()
    /**
     * PublishSubject does not replay, so a result only reaches subscribers that are already
     * subscribed when it arrives.
     */
    private val activityResults: PublishSubject<ActivityResult> = PublishSubject.create()
    private val permissionSubject: PublishSubject<PermissionResult> = PublishSubject.create()
    protected val lifecycleDelegate: LifecycleDispatcher = (LifecycleDispatcher())

    /**
     * Read-only view of the permission stream, so callers cannot push results into it.
     */
    val permissionResults: Observable<PermissionResult>
        get() = permissionSubject

    private fun setTitleFromActivityInfo() {
        try {
            val info: ActivityInfo = packageManager.getActivityInfo(componentName, 0)
            // A labelRes of 0 means no label resource is set, so the current title stays.
            if (info.labelRes != 0) {
                setTitle(info.labelRes)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A failed lookup is only recorded, so the activity still starts.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The activity's base context is whatever LocaleUtils.localize returns for these
        // arguments.
        super.attachBaseContext(
            LocaleUtils.localize(
                newBase,
                "en", AppConstants.SUPPORTED_LANGUAGES
            )
        )
    }

    fun requestPermissionsAsync(
        permission: String,
        requestCode: Int
    ): Maybe<PermissionResult> {
        // cache() shares one upstream subscription among all subscribers and replays the result.
        // Nothing reaches the subject until someone subscribes, so the caller must subscribe
        // before the callback arrives or that result is missed.
        val disposable: Maybe<PermissionResult> = permissionSubject
            .filter(PermissionRequestPredicate(requestCode))
            .firstElement()
            .cache()
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String?>(permission),
            requestCode
        )
        return disposable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResults.onNext(ActivityResult(requestCode, resultCode, data))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTitleFromActivityInfo()
        super.onCreate(savedInstanceState)
        lifecycleDelegate.onCreate(savedInstanceState)
        lifecycleDelegate.addListener(
            MapLifecycle.FACTORY.create(
                {
                    // Once completed, the subjects ignore onNext and every pending firstElement
                    // finishes without a value.
                    activityResults.onComplete()
                    permissionSubject.onComplete()
                }
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyDisposables.dispose()
        lifecycleDelegate.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        lifecycleDelegate.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Despite its name, this holds one PermissionResult code per permission, granted ones
        // included.
        val denials = IntArray(grantResults.size)
        run {
            var i = 0
            for (grantResult in grantResults) {
                // idx pairs each grant result with the permission at the same index.
                val idx = i++
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    // Denied with no rationale to show counts as permanent. For example,
                    // grantResults [GRANTED, DENIED] with no rationale for the second permission
                    // gives [0, 2].
                    val permanentlyDenied: Boolean =
                        !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[idx])
                    denials[idx] =
                        if (permanentlyDenied) {
                            PermissionResult.PERMISSION_PERMANENTLY_DENIED
                        } else {
                            PermissionResult.PERMISSION_DENIED
                        }
                } else {
                    denials[idx] = PermissionResult.PERMISSION_GRANTED
                }
            }
        }

        permissionSubject.onNext(
            PermissionResult(
                requestCode,
                permissions,
                denials
            )
        )
    }

    override fun onResume() {
        super.onResume()
        lifecycleDelegate.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycleDelegate.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        lifecycleDelegate.onStart()
    }

    override fun onStop() {
        super.onStop()
        lifecycleDelegate.onStop()
        stopDisposables.clear()
    }

    fun startIntentSenderForResultMaybe(
        intent: PendingIntent,
        requestCode: Int
    ): Maybe<ActivityResult> {
        // The launch runs in doOnSubscribe, so the result filter is already listening when it
        // starts. Nothing launches until a subscribe, and each new subscription launches again.
        return resultsForRequestCode(requestCode).doOnSubscribe(
            Consumer {
                startIntentSenderForResult(
                    intent.intentSender,
                    requestCode,
                    null,
                    0,
                    0,
                    0
                )
            }
        )
    }

    fun startActivityForResultMaybe(intent: Intent, requestCode: Int): Maybe<ActivityResult> {
        return resultsForRequestCode(requestCode).doOnSubscribe(
            Consumer { startActivityForResult(intent, requestCode) }
        )
    }

    fun resultsForRequestCode(requestCode: Int): Maybe<ActivityResult> {
        // Results with other request codes are skipped, and the Maybe completes after the first
        // match.
        return activityResults
            .filter(ActivityResultPredicate(requestCode))
            .firstElement()
    }

    override fun androidInjector(): AndroidInjector<Any> {
        // Fragments are injected through the DispatchingInjector supplied to this activity.
        return supportFragmentInjector
    }

    private class PermissionRequestPredicate(
        private val requestCode: Int
    ) : Predicate<PermissionResult> {
        override fun test(result: PermissionResult): Boolean {
            return result.requestCode == requestCode
        }
    }

    private class ActivityResultPredicate(
        private val requestCode: Int
    ) : Predicate<ActivityResult> {
        override fun test(result: ActivityResult): Boolean {
            return result.requestCode == requestCode
        }
    }
}
