/*
 * Hands out RxJava's computation scheduler and Android's main-thread scheduler, looked up on each
 * read.
 */
package eu.syrelio.features.map

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

public class SchedulerProvider {
    public val computationScheduler: Scheduler
        get() = Schedulers.computation()
    public val mainThreadScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()
}
