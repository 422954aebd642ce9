/*
 * Emits 0 first, then the layout manager's first visible position and each later scroll position,
 * skipping repeats.
 */
package eu.syrelio.common

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposables

fun PeekingLinearLayoutManager.observable(): Observable<Int> {
  return Observable.create { emitter: ObservableEmitter<Int> ->
    emitter.onNext(firstVisibleItemPosition())
    listenScrollPosition { emitter.onNext(it) }
    // Disposing unregisters the scroll listener by passing null.
    emitter.setDisposable(Disposables.fromAction { listenScrollPosition(null) })
  }.distinctUntilChanged()
      .startWith(0)
}
