package eu.syrelio.features.map.googlemap

import com.google.android.gms.maps.GoogleMap
import io.reactivex.CompletableEmitter
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Completes [emitter] when finished and fails it when cancelled
 * @param emitter Emitter for Completable
 */
class CancelListener(private val emitter: CompletableEmitter) : GoogleMap.CancelableCallback, AtomicBoolean(false) {

    /**
     * `true` once the callback has finished or been cancelled
     */
    val isCancelled: Boolean
        get() = get()

    /**
     * Cancellation callback
     */
    override fun onCancel() {
        set(true)
        // Both callbacks set the flag before signalling, so anything reacting to the emitter
        // already sees isCancelled as true.
        emitter.onError(CancellationException())
    }

    /**
     * Finished callback
     */
    override fun onFinish() {
        set(true)
        emitter.onComplete()
    }

}
