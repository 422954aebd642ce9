/*
 * Base for Epoxy models that render one form item, splitting binding into data and colors so a
 * rebind touches only what changed. Both bind overloads are final: a fresh bind passes null as the
 * previous item, while a rebind of a model with the same id passes the earlier model's option and
 * colors, so bindData and applyColors can diff against them. Equality covers the option and
 * colors, which decides whether Epoxy rebinds at all.
 */
package eu.syrelio.forms.option

import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelWithHolder
import eu.syrelio.forms.FormItem
import eu.syrelio.tint.ProductColors

abstract class BaseOptionModel<O : FormItem<*>, T : EpoxyHolder>(
    val option: O
) : EpoxyModelWithHolder<T>() {

    var colors: ProductColors = ProductColors.DEFAULT
    /**
     * Only onReset assigns this; subclasses read it to wire their reset buttons.
     */
    protected var resetAction: (() -> Unit)? = null
        private set

    fun onReset(action: (() -> Unit)?): BaseOptionModel<O, T> {
        resetAction = action
        return this
    }

    protected abstract fun applyColors(holder: T, colors: ProductColors)

    protected abstract fun bindData(holder: T, previous: O?)

    private fun applyColorsIfChanged(holder: T, previousColors: ProductColors?) {
        // Null means a fresh bind, so colors are always applied then.
        if (previousColors == null || previousColors != colors) {
            applyColors(holder, colors)
        }
    }

    @SuppressWarnings("MissingSuperCall")
    final override fun bind(holder: T) {
        bindData(holder, null)
        applyColorsIfChanged(holder, null)
    }

    @SuppressWarnings("MissingSuperCall")
    final override fun bind(holder: T, previouslyBoundModel: EpoxyModel<*>) {
        if (previouslyBoundModel.id() != id()) {
            super.bind(holder, previouslyBoundModel)
            return
        }

        @Suppress("UNCHECKED_CAST")
        previouslyBoundModel as BaseOptionModel<O, T>
        bindData(holder, previouslyBoundModel.option)
        applyColorsIfChanged(holder, previouslyBoundModel.colors)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as BaseOptionModel<*, *>

        if (option != other.option) return false
        if (colors != other.colors) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + option.hashCode()
        result = 31 * result + colors.hashCode()
        return result
    }
}
