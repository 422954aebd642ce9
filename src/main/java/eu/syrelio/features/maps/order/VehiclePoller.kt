/*
 * Works as a loop between two streams. vehicles turns each new set of selected option values into
 * a JSON query and loads vehicles for it. pollVehicles emits each result and, after the interval,
 * fires refreshSignal, which makes repeatWhen resubscribe to the same load. A changed selection
 * switches to a fresh load and drops the old one, while replay(1) with a one-second refCount grace
 * gives late subscribers the last result and keeps the upstream alive briefly after the last one
 * leaves.
 */
package eu.syrelio.features.maps.order

import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.VehiclesResult
import eu.syrelio.api.JsonQuery
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Loads the vehicles of a product for the selected options and reloads them
 * a while after each result.
 */
class VehiclePoller(
    private val productId: String,
    merger: ProductOptionReloader,
    private val apiService: TaxiApi
) {
    private val refreshSignal = PublishSubject.create<Unit>()

    private val vehicles: Observable<Resource<VehiclesResult>> = merger.selectionUpdates
        .map { values -> JsonQuery.create(List::class.java, values.values.toList()) }
        .distinctUntilChanged()
        .switchMap { q ->
            apiService.loadVehicles(productId, q)
                .asResource()
                .repeatWhen { refreshSignal }
        }
        .replay(1)
        .refCount(1, TimeUnit.SECONDS)

    /**
     * The interval is in seconds. switchMap disposes the previous emitter when a newer result
     * arrives, which cancels its pending timer, so only the latest result schedules a refresh.
     */
    fun pollVehicles(interval: Long = 20): Observable<Resource<VehiclesResult>> =
        vehicles.switchMap { vehicles -> emitAfterDelay(interval, vehicles) }

    private fun <Result> emitAfterDelay(delay: Long, result: Result): Observable<Result> =
        Observable.create { emitter ->
            emitter.setDisposable(Observable.timer(delay, TimeUnit.SECONDS).subscribe({ refreshSignal.onNext(Unit) }, { e ->
                FirebaseCrashlytics.getInstance().recordException(e)
            }))
            if (!emitter.isDisposed) {
                emitter.onNext(result)
            }
        }
}
