package eu.syrelio.forms

import com.airbnb.epoxy.EpoxyController
import eu.syrelio.forms.option.CheckBoxOptionModel
import eu.syrelio.forms.option.MultiSelectionOptionModel
import eu.syrelio.forms.option.SingleSelectionOptionModel
import eu.syrelio.forms.option.TextInfoOptionModel
import eu.syrelio.forms.option.TextInputOptionModel
import eu.syrelio.forms.option.TextLineOptionModel
import eu.syrelio.tint.ProductColors
import io.reactivex.subjects.BehaviorSubject

/**
 * Turns a list of [FormItem]s into option rows. A changed value comes back as a copy of the item
 * with the new value, a tap on a line or info as the item itself, a reset as the item to clear.
 */
open class FormOptionController(
    private val onOptionChanged: (FormItem<*>) -> Unit,
    private val onOptionClicked: (FormItem<*>) -> Unit,
    private val onOptionCleared: (FormItem<*>) -> Unit
) : EpoxyController() {

    /** The latest form; setting a new one rebuilds the rows. */
    val options: BehaviorSubject<List<FormItem<*>>> = BehaviorSubject.create()

    var colors: ProductColors by ModelBuildProperty(ProductColors.DEFAULT)

    fun setOptions(items: List<FormItem<*>>) {
        options.onNext(items)
        requestModelBuild()
    }

    override fun buildModels() {
        options.value?.forEach { addOption(it) }
    }

    protected fun addOption(item: FormItem<*>) {
        val model = when (item) {
            is FormItem.CheckBox -> CheckBoxOptionModel(item)
                .onCheckedChange { onOptionChanged(item.copy(isChecked = it)) }
            is FormItem.Selection.Single -> SingleSelectionOptionModel(item)
                .onSelectionChanged { onOptionChanged(item.copy(selectionId = it)) }
            is FormItem.Selection.Multi -> MultiSelectionOptionModel(item)
                .onSelectionChanged { onOptionChanged(item.copy(selectionIds = it)) }
            is FormItem.TextInput -> TextInputOptionModel(item)
                .setValueListener { onOptionChanged(item.copy(text = it)) }
            is FormItem.Line -> TextLineOptionModel(item)
                .setClickListener { onOptionClicked(item) }
            is FormItem.InfoText -> TextInfoOptionModel(item)
                .onInfoClick { onOptionClicked(item) }
        }
        model.colors = colors
        model.onReset { onOptionCleared(item) }
            .id(item.description)
            .addTo(this)
    }
}
