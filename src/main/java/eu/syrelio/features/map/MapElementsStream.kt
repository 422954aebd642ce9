/*
 * Turns successive element lists into diff updates and applies them to the map controller on the
 * main thread. Lists from setElements pass through a BehaviorSubject that starts with an empty
 * list. Each list is paired with the one before it and diffed on the computation scheduler. The
 * diff stream is subscribed only after the map Single emits, and each diff is paired with that
 * controller.
 */
package eu.syrelio.features.map

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

internal class MapElementsStream(
    private val map: Single<out MapController>,
    private val schedulers: SchedulerProvider
) {
    private val elementsSubject = BehaviorSubject.createDefault<List<MapElement>>(emptyList())

    init {
        Flowable.combineLatest(
            computeDiffs().delaySubscription(map.toFlowable()),
            map.toFlowable(),
            CombineFunction()
        )
            .observeOn(schedulers.mainThreadScheduler)
            .subscribe(UpdateConsumer)
    }

    /**
     * LATEST keeps only the newest list when diffing falls behind, so skipped lists are never
     * diffed. Pairs are formed after that point, so each diff still starts from the last list that
     * was processed.
     */
    private fun computeDiffs(): Flowable<MapUpdate> =
        elementsSubject
            .observeOn(schedulers.computationScheduler)
            .toFlowable(BackpressureStrategy.LATEST)
            .scan(Pair<List<MapElement>, List<MapElement>>(emptyList(), emptyList()), DiffCombiner)
            .map(DiffCalculator)

    fun setElements(elements: List<MapElement>) {
        elementsSubject.onNext(elements)
    }

    private class CombineFunction: BiFunction<MapUpdate, MapController, Pair<MapUpdate, MapController>> {
        override fun apply(t1: MapUpdate, t2: MapController): Pair<MapUpdate, MapController> =
            Pair(t1, t2)
    }

    private object UpdateConsumer: Consumer<Pair<MapUpdate, MapController>> {
        override fun accept(value: Pair<MapUpdate, MapController>) = applyUpdates(value)

        private fun applyUpdates(pair: Pair<MapUpdate, MapController>) {
            val (update, mapController) = pair
            mapController.setMapListener(update)
        }
    }


    /**
     * Slides the window so the previous new list becomes old. Starting from the seed ([], []), the
     * default empty list gives ([], []), a list A gives ([], A), and a following list B gives (A,
     * B).
     */
    private object DiffCombiner: BiFunction<Pair<List<MapElement>, List<MapElement>>, List<MapElement>, Pair<List<MapElement>, List<MapElement>>> {
        override fun apply(
            t1: Pair<List<MapElement>, List<MapElement>>,
            t2: List<MapElement>
        ): Pair<List<MapElement>, List<MapElement>> = Pair(t1.second, t2)
    }

    private object DiffCalculator: Function<Pair<List<MapElement>, List<MapElement>>, MapUpdate> {
        override fun apply(t: Pair<List<MapElement>, List<MapElement>>): MapUpdate {
            val (old, new) = t
            val result: ModifiedDiffUtil.DiffResult = ModifiedDiffUtil.calculateDiff(MapElementsDiffCallback(old, new))
            return MapUpdate(old, new, result)
        }
    }
}
