/*
 * Delegates an EpoxyController property, so assigning a new value asks the controller to rebuild
 * its models.
 */
package eu.syrelio.forms

import com.airbnb.epoxy.EpoxyController
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ModelBuildProperty<T>(private var value: T) : ReadWriteProperty<EpoxyController, T> {
    override fun getValue(thisRef: EpoxyController, property: KProperty<*>): T {
        return value
    }

    override fun setValue(thisRef: EpoxyController, property: KProperty<*>, value: T) {
        // An equal value returns early, which avoids a redundant rebuild.
        if (this.value == value) return
        this.value = value
        thisRef.requestModelBuild()
    }
}
