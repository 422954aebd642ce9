// Stand-in for androidx.room:room-rxjava2 2.2.x (not served): the RxJava bridge that generated
// DAOs call. Observables re-run their query each time one of the named tables is invalidated,
// using RoomDatabase.getInvalidationTracker() as the real library does.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public class RxRoom {
    /** Data dispatched by the observable created by {@link #createObservable(RoomDatabase, String...)}. */
    public static final Object NOTHING = new Object();

    public static <T> Observable<T> createObservable(final RoomDatabase database, final boolean inTransaction,
                                                     final String[] tableNames, final Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(getExecutor(database, inTransaction));
        final Maybe<T> maybe = Maybe.fromCallable(callable);
        return createObservable(database, tableNames)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(o -> maybe);
    }

    public static Observable<Object> createObservable(final RoomDatabase database, final String... tableNames) {
        return Observable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(NOTHING);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposables.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            // emit once so the first query runs without waiting for a change
            emitter.onNext(NOTHING);
        });
    }

    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }

    private static Executor getExecutor(RoomDatabase database, boolean inTransaction) {
        return inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor();
    }
}
