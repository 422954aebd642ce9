package eu.syrelio.features.maps.camera

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.features.map.MapController
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.Callable
import javax.inject.Provider

/**
 * Controls the map camera. The camera is controlled by [MapCameraHandler]s.
 * You can request the camera to move to specific [CameraTarget]s by calling [setTarget].
 *
 * Subscribe to [observeCameraStatus] to let the active handler control the map. It
 * emits the [CameraStatus] of the active handler.
 */
class CameraTargetController(private val handlers: Map<Class<out CameraTarget>, @JvmSuppressWildcards Provider<MapCameraHandler>>) : MapCameraHandler {
    /**
     * Emits whenever re-centering is requested; true also lets the active handler center its target.
     */
    private val reCenterRelay: Relay<Boolean> = PublishRelay.create()
    /**
     * Currently active handler
     */
    private val handlerRelay = BehaviorRelay.create<MapCameraHandler>()
    /**
     * Center-locked handler, together with the class of its target
     */
    private var activeTarget: Pair<Class<out CameraTarget>, MapCameraHandler>? = null

    override fun observeCameraStatus(map: MapController): Observable<CameraStatus> {
        // distinctUntilChanged keeps a repeated setTarget with the same handler instance from
        // restarting its status stream.
        return handlerRelay.distinctUntilChanged()
                .switchMap { handler ->
                    handler.observeCameraStatus(map)
                            .centerWhileSubscribed(handler)
                            .onErrorResumeNext(Observable.empty())
                            .concatWith(Observable.create(CameraStatusEmitter))
                }
                .retryWhen {
                    // Resubscribes on the next re-center request, or at once if the current
                    // handler reports isCameraActive. Because handlerRelay replays its latest
                    // handler, a newly set active handler also triggers a retry.
                    handlerRelay.switchMap { handler ->
                        reCenterRelay
                                .map(AlwaysTrueMapper)
                                .startWith(Observable.fromCallable(HandlerActiveCallable(handler)).filter(TruthyFilter))
                    }
                }
    }

    /**
     * Notifies the handler (via [MapCameraHandler.centerOnTarget]) of forced re-center requests while
     * subscribed.
     */
    private fun <T> Observable<T>.centerWhileSubscribed(handler: MapCameraHandler): Observable<T> {
        // Starts out disposed, so doFinally is harmless if the subscription never happened. The
        // lock makes the field written in doOnSubscribe visible to doFinally on another thread.
        var centerOnTargetRelay = Disposables.disposed()
        return doOnSubscribe {
            synchronized(this@CameraTargetController) {
                centerOnTargetRelay = reCenterRelay.subscribe {
                    // emitForce(false) does not center. It only triggers the retry while the
                    // handler is terminated.
                    if (it) {
                        handler.centerOnTarget()
                    }
                }
            }
        }.doFinally {
            synchronized(this@CameraTargetController) {
                centerOnTargetRelay.dispose()
            }
        }
    }

    /**
     * Centers the map ignoring user gestures.
     */
    fun emitForce(explicitOnly: Boolean = true) {
        reCenterRelay.accept(explicitOnly)
    }

    /**
     * Centers the given target on the map and keeps it in the center until
     * the user performs a gesture.
     */
    fun setTarget(target: CameraTarget) {
        // A center-locked handler is reused for another target of the same class. Otherwise one
        // comes from the provider map, or the fallback for unregistered classes.
        val handler = activeTarget
                ?.takeIf { it.first == target::class.java }
                ?.second ?: handlers[target::class.java]?.get() ?: FallbackCameraHandler()

        // A rejected target leaves activeTarget and the running handler untouched.
        if (!handler.canHandle(target)) {
            // avoid overriding handler
            return
        }

        // Only center-locked handlers are remembered; any other handler clears the previous one.
        activeTarget = if (handler.isCenterLocked()) {
            target::class.java to handler
        } else {
            null
        }

        handlerRelay.accept(handler)
    }

    /**
     * Camera handler used when [setTarget] receives unexpected targetType
     */
    private class FallbackCameraHandler : MapCameraHandler {
        override fun observeCameraStatus(map: MapController) = Observable.just(CameraStatus(false))
    }

    private object CameraStatusEmitter : ObservableOnSubscribe<CameraStatus> {
        override fun subscribe(emitter: ObservableEmitter<CameraStatus>) {
            // After a handler ends, canCenter turns true. The error then hands control to
            // retryWhen until a re-center request arrives.
            emitter.onNext(CameraStatus(true))
            emitter.onError(RuntimeException("Handler terminated"))
        }
    }

    /**
     * Any re-center request, true or false, triggers a retry.
     */
    private object AlwaysTrueMapper : Function<Boolean, Boolean> {
        override fun apply(it: Boolean): Boolean {
            return true
        }
    }

    private object TruthyFilter : Predicate<Boolean> {
        override fun test(v: Boolean): Boolean {
            return v
        }
    }

    private class HandlerActiveCallable(private val handler: MapCameraHandler) : Callable<Boolean> {
        override fun call(): Boolean {
            return handler.isCameraActive()
        }
    }
}
