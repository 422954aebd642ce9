/*
 * Property delegate that holds one subscription. Assigning a new one disposes the previous one. It
 * starts already disposed, so reads before the first assignment and the first dispose need no null
 * checks.
 */
package eu.syrelio.common.extensions

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class DisposableDelegate : ReadWriteProperty<Any, Disposable> {
    private var disposable : Disposable = Disposables.disposed()

    override fun getValue(thisRef: Any, property: KProperty<*>): Disposable {
        return disposable
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Disposable) {
        disposable.dispose()
        disposable = value
    }
}
