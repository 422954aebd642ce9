package app.rx.operators

import com.jakewharton.rx.ReplayingShare
import io.reactivex.ObservableTransformer

/**
 * Shares the upstream and replays its latest value (or the default) to each new subscriber.
 */
object ShareTransformer {

    fun <T> instance(): ObservableTransformer<T, T> = ReplayingShare.instance()

    fun <T> instance(defaultValue: T): ObservableTransformer<T, T> = ReplayingShare.createWithDefault(defaultValue)
}
