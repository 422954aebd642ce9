/*
 * Shows a list option's choices as Epoxy rows and keeps a SelectionMode in step with the draft.
 * bindOption creates the mode on first use, brings it to the stored or default selection, then
 * rebuilds the rows. A tap toggles the mode through onChoiceClicked, writes the resulting value to
 * the view model and rebuilds. The mode lives only as long as the view, so a new view starts again
 * from the draft.
 */
package eu.syrelio.features.maps.order.mandatory

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.EpoxyController
import eu.syrelio.api.model.order.OptionList
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueString
import eu.syrelio.api.model.order.OptionValueStringList
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.features.maps.order.Optional
import eu.syrelio.text.Text
import eu.syrelio.tint.ProductColors

/**
 * The choices of a list option, one (radio) or several (check boxes); each tap stores the new
 * selection.
 */
class MandatoryListOptionFragment : MandatoryOptionFragment() {

    override val layoutResId: Int = R.layout.map_item_mandatory_option_list

    private var selectionMode: SelectionMode<*>? = null
    private var option: OptionList? = null
    private var colors = ProductColors.DEFAULT

    private val controller = object : EpoxyController() {
        override fun buildModels() {
            // Until the first bind, option and mode are null and the list stays empty.
            val list = option ?: return
            val mode = selectionMode ?: return
            list.choices.forEach { choice ->
                SelectableListItemModel(list.multiSelect, Text.Raw(choice.title), colors, mode.isSelected(choice.id))
                    .also { it.onClick = { onChoiceClicked(choice.id) } }
                    .id(choice.id)
                    .addTo(this)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = controller.adapter
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindOption(option: Pair<ProductOption<*>, OptionValue?>) {
        val list = option.first as? OptionList ?: return
        val mode = selectionMode ?: createMode(list).also { selectionMode = it }
        // The selection follows the stored value (or the option's default while none is stored).
        val selected = when (val value = option.second) {
            is OptionValueStringList -> value.value
            is OptionValueString -> listOf(value.value)
            null -> list.defaultValue
            else -> emptyList()
        }
        // Multi toggles the symmetric difference between the mode's ids and the wanted ids. For
        // example, mode {a, b} and wanted {b, c} toggles a and c, which leaves {b, c}.
        when (mode) {
            is SelectionMode.Multi -> (mode.getSelectedIds() - selected).plus(selected - mode.getSelectedIds())
                .forEach { mode.toggle(it) }
            is SelectionMode.Single -> {
                // Single toggles only when a wanted id exists and differs from the current one, so
                // an empty wanted list leaves the current selection in place.
                val current = (mode.getSelection() as? Optional.OptionalValue<String>)?.value
                val wanted = selected.firstOrNull()
                if (wanted != null && wanted != current) mode.toggle(wanted)
            }
        }
        // The option is stored after syncing, so buildModels reads the new choices together with
        // the synced mode.
        this.option = list
        controller.requestModelBuild()
    }

    private fun createMode(list: OptionList): SelectionMode<*> =
        if (list.multiSelect) SelectionMode.Multi() else SelectionMode.Single(list.isMandatory)

    private fun onChoiceClicked(id: String) {
        val list = option ?: return
        val value = when (val mode = selectionMode ?: return) {
            is SelectionMode.Multi -> {
                mode.toggle(id)
                // The multi value keeps the order of list.choices, not the order of the taps.
                OptionValueStringList(optionId, list.type, list.choices.map { it.id }.filter { mode.isSelected(it) })
            }
            is SelectionMode.Single -> {
                // If the toggle leaves no selection, the value is null and putOptionValue receives
                // null.
                mode.toggle(id)
                (mode.getSelection() as? Optional.OptionalValue<String>)?.let { OptionValueString(optionId, list.type, it.value) }
            }
        }
        viewModel.putOptionValue(optionId, value)
        controller.requestModelBuild()
    }

    /**
     * A mandatory list needs at least one chosen entry.
     */
    override fun isValid(data: Pair<ProductOption<*>, OptionValue?>): Boolean =
        !data.first.isMandatory || when (val value = data.second) {
            is OptionValueStringList -> value.value.isNotEmpty()
            is OptionValueString -> !value.value.isNullOrEmpty()
            else -> false
        }

    override fun applyColors(colors: ProductColors) {
        super.applyColors(colors)
        this.colors = colors
        // Rebuilds so the rows pick up the new colors, which buildModels passes to every row.
        controller.requestModelBuild()
    }

    override fun onDestroyView() {
        // Dropping the mode makes the next view rebuild its selection from the draft in
        // bindOption.
        selectionMode = null
        super.onDestroyView()
    }

    companion object ListFragmentFactory {

        fun newInstance(id: String) = MandatoryListOptionFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }
    }
}
