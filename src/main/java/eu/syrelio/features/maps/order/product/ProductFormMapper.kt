/*
 * Builds form items for an order form from a product's options and the current selections.
 * createField sends each option, by its concrete subtype, to a private builder. Each builder picks
 * the shown value in a fixed order: first the selection, if it has the matching value type; then
 * the option's default, unless the selection is OptionValueEmpty (a cleared value); then an empty
 * fallback. createForm reads the selected product from a DraftOrder and splits its options into
 * help items and plain items. createVisibleFields also drops hidden options under the rule given
 * at its condition. Options that produce no item are filtered out.
 */
package eu.syrelio.features.maps.order.product

import android.content.Context
import androidx.core.content.ContextCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.order.OptionAppRating
import eu.syrelio.api.model.order.OptionCheckbox
import eu.syrelio.api.model.order.OptionCostCenter
import eu.syrelio.api.model.order.OptionDate
import eu.syrelio.api.model.order.OptionHelp
import eu.syrelio.api.model.order.OptionInfoBox
import eu.syrelio.api.model.order.OptionList
import eu.syrelio.api.model.order.OptionNotification
import eu.syrelio.api.model.order.OptionPayment
import eu.syrelio.api.model.order.OptionPriceInfo
import eu.syrelio.api.model.order.OptionShare
import eu.syrelio.api.model.order.OptionStationSchedule
import eu.syrelio.api.model.order.OptionTextField
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueBoolean
import eu.syrelio.api.model.order.OptionValueCostCenter
import eu.syrelio.api.model.order.OptionValueEmpty
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.api.model.order.OptionValueString
import eu.syrelio.api.model.order.OptionValueStringList
import eu.syrelio.api.model.order.OptionView
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.api.model.order.TextInputType
import eu.syrelio.common.extensions.isNotNullOrEmpty
import eu.syrelio.common.CurrencyFormat
import eu.syrelio.features.maps.order.DraftOrder
import eu.syrelio.forms.FormItem
import eu.syrelio.forms.Meta
import eu.syrelio.forms.Option
import eu.syrelio.text.Text
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import timber.log.Timber

class ProductFormMapper(private val context: Context) {

    fun createVisibleFields(
        options: Sequence<ProductOption<*>>,
        selections: Map<String, OptionValue>
    ): List<FormItem<*>> = options.map { option ->
        val selectedValue = selections[option.id]

        val isOptionNotShown = !option.isOptionShown()
        val isOptionEmptyOrDisabled = selectedValue == null || selectedValue is OptionValueEmpty
        val isOptionOptionalOrSet = !option.required || selectedValue != null

        when {
            // An option is left out only when it is not shown, has no selection or a cleared one,
            // and is optional or has some selection. Hidden, optional and with no entry, it is
            // dropped. Hidden, required and with no entry, it is kept, because selectedValue is
            // null. Hidden, required and holding OptionValueEmpty, it is dropped, because the
            // cleared value counts as set.
            isOptionNotShown && isOptionEmptyOrDisabled && isOptionOptionalOrSet -> null
            else -> createField(option, selectedValue)
        }
    }.filterNotNull().toList()

    /**
     * Returns null for subtypes it does not handle and for a station schedule without a dateTime.
     * Callers remove these with filterNotNull.
     */
    fun createField(option: ProductOption<*>, selectedValue: OptionValue?): FormItem<*>? {
        val title = Text.Raw(option.title)
        val meta = Meta(option.id, option.type, null, !option.editable)

        return when (option) {
            is OptionTextField -> textField(selectedValue, option, title, meta)
            is OptionCheckbox -> checkboxField(selectedValue, option, meta, title)
            is OptionList -> listField(option, selectedValue, meta, title)
            is OptionPayment -> paymentField(option, meta, title)
            is OptionDate -> dateField(option, selectedValue, meta, title)
            is OptionPriceInfo -> priceInfoField(option, meta, title)
            is OptionNotification -> notificationField(option, selectedValue, meta, title)
            is OptionCostCenter -> costCenterField(option, selectedValue, meta, title)
            is OptionStationSchedule -> option.dateTime?.let {
                // The schedule's own text is shown. A schedule with no dateTime yields null, so it
                // gets no item.
                FormItem.Line(meta, Text.Raw(it.text), title)
            }
            is OptionInfoBox -> infoBoxField(meta, option)
            is OptionHelp,
            is OptionShare,
            is OptionAppRating -> FormItem.Line(meta, Text.Blank.empty, title)
            else -> {
                // An unknown subtype logs a warning and produces no item, so it does not stop the
                // rest of the form from being built.
                Timber.w("${option.javaClass.simpleName} not supported")
                null
            }
        }
    }

    /**
     * Unlike createVisibleFields, this ignores visibility and builds an item for every option that
     * createField supports.
     */
    fun createAllFields(
        options: Sequence<ProductOption<*>>,
        selections: Map<String, OptionValue>
    ): List<FormItem<*>> {
        return options.map { option ->
            val selectedValue = selections[option.id]
            createField(option, selectedValue)
        }.filterNotNull().toList()
    }

    fun createForm(draft: DraftOrder): ProductForm {
        val product = draft.selectedProductItem
        return if (product != null) {
            val selections = draft.selectionMap
            val helpOptions = product.options.filter { it is OptionHelp }
            // Payment and info box options never reach the plain items here, and help options go
            // only to the help list.
            val plainOptions = product.options.filter { it !is OptionPayment && it !is OptionHelp && it !is OptionInfoBox }

            val helpFormItems = createAllFields(helpOptions, selections)
            val plainFormItems = createAllFields(plainOptions, selections)
            ProductForm(helpFormItems, plainFormItems)
        } else {
            // Without a selected product, both lists are empty rather than null.
            ProductForm(emptyList(), emptyList())
        }
    }

    /**
     * A STEP view option counts as shown even when visible is false.
     */
    private fun ProductOption<*>.isOptionShown() = visible || view == OptionView.STEP

    private fun dateField(
        option: OptionDate,
        selectedValue: OptionValue?,
        meta: Meta,
        title: Text
    ): FormItem.Line {
        val value = (selectedValue as? OptionValueLocalDateTime)?.value
            ?: selectedValue.valueOrDefault(option.defaultDate)

        // The date uses the localized short date-time format. With no value, a minimumLeadTime of
        // 5 or less shows the "now" resource text, so 5 shows it and 6 leaves the line blank.
        val text = if (value != null) Text.Raw(value.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)))
        else if (option.minimumLeadTime <= 5) Text.Res(R.string.option_date_default_now)
        else Text.Blank.empty

        // Clearing is enabled only when a date was resolved, so a cleared or default-less date
        // cannot be cleared again.
        return FormItem.Line(meta.withRequired(value != null), text, title)
    }

    private fun costCenterField(option: OptionCostCenter, selectedValue: OptionValue?, meta: Meta, title: Text): FormItem.Line {
        val value = (selectedValue as? OptionValueCostCenter)?.costCenter?.name
            ?: selectedValue.valueOrDefault(option.defaultValue?.name)

        // A null name, from a clear or a missing default, shows as a blank line.
        val text = value?.let { Text.Raw(it) } ?: Text.Blank.empty

        // isNotNullOrEmpty also treats an empty name as no value, so it stays non-clearable.
        return FormItem.Line(meta.withRequired(value.isNotNullOrEmpty()), text, title)
    }

    private fun notificationField(
        option: OptionNotification,
        selectedValue: OptionValue?,
        meta: Meta,
        title: Text
    ): FormItem.Selection.Single {
        // The fallback "" leaves no notification item selected when the value was cleared or there
        // is no default.
        val selectedNotification = (selectedValue as? OptionValueString)?.value
            ?: selectedValue.valueOrDefault(option.defaultValue)
            ?: ""

        val selections = option.items.map { Option(it.id, Text.Raw(it.title)) }
        val form = FormItem.Selection.Single(
            meta,
            title,
            selections,
            selectedNotification
        )
        return form
    }

    private fun priceInfoField(option: OptionPriceInfo, meta: Meta, title: Text): FormItem.Line {
        // Price info ignores any selection and always shows the option's own price in its
        // currency.
        val priceInfo = CurrencyFormat.formatCurrency(option.currency, option.price)
        return FormItem.Line(meta, Text.Raw(priceInfo), title, false)
    }

    private fun listField(option: OptionList, selectedValue: OptionValue?, meta: Meta, title: Text): FormItem.Selection<*> {
        val selections = option.choices.map { Option(it.id, Text.Raw(it.title)) }
        // Multi-select reads a string list. Single-select reads one string and defaults to the
        // first entry of defaultValue, so an empty default list gives "".
        val selection = if (option.multiSelect) {
            val selectedValues = (selectedValue as? OptionValueStringList)?.value
                ?: selectedValue.valueOrDefault(option.defaultValue) ?: emptyList()
            FormItem.Selection.Multi(meta.withRequired(selectedValues.isNotEmpty()), title, selections, selectedValues)
        } else {
            val selectedValueList = (selectedValue as? OptionValueString)?.value
                ?: selectedValue.valueOrDefault(option.defaultValue.firstOrNull()) ?: ""
            FormItem.Selection.Single(meta.withRequired(selectedValueList.isNotNullOrEmpty()), title, selections, selectedValueList)
        }
        return selection
    }

    private fun paymentField(option: OptionPayment, meta: Meta, title: Text): FormItem.Line {
        val paymentCode = option.defaultValue
        // Only the option's default is shown, as the name of the payment method with the same id.
        // If no method matches, the line is empty.
        val paymentMethod = option.paymentMethods.firstOrNull { paymentCode.id == it.id }?.name ?: ""
        return FormItem.Line(meta, Text.Raw(paymentMethod), title)
    }

    private fun infoBoxField(meta: Meta, option: OptionInfoBox): FormItem.InfoText {
        // The color comes from the level string. Any level other than the three listed passes 0.
        val infoTextColor = when (option.level) {
            "INFO" -> ContextCompat.getColor(context, R.color.infobox_color_info)
            "WARN" -> ContextCompat.getColor(context, R.color.infobox_color_warning)
            "ERROR" -> ContextCompat.getColor(context, R.color.infobox_color_error)
            else -> 0
        }
        return FormItem.InfoText(meta, Text.Raw(option.text), infoTextColor)
    }

    /**
     * If a value is present, enable clearing it.
     */
    private fun Meta.withRequired(required: Boolean): Meta = if (required) enableClear() else this

    /**
     * If the value was cleared (OptionValueEmpty), return null, otherwise the provided default value.
     */
    private fun <T> OptionValue?.valueOrDefault(value: T): T? = if (this is OptionValueEmpty) null else value

    private fun checkboxField(selectedValue: OptionValue?, option: OptionCheckbox, meta: Meta, title: Text): FormItem.CheckBox {
        // A cleared selection or a null default falls through to false, so the checkbox always
        // gets a definite state.
        val value = (selectedValue as? OptionValueBoolean)?.value ?: selectedValue.valueOrDefault(option.defaultChecked) ?: false
        return FormItem.CheckBox(meta, title, value)
    }

    private fun textField(
        selectedValue: OptionValue?,
        option: OptionTextField,
        title: Text,
        meta: Meta
    ): FormItem.TextInput {
        // The value stays null when the selection was cleared. createTextInput turns that null
        // into an empty field.
        val value = (selectedValue as? OptionValueString)?.value ?: selectedValue.valueOrDefault(option.defaultValue)
        return createTextInput(option, title, value, meta)
    }

    companion object {
        fun createTextInput(option: OptionTextField, title: Text, value: String?, meta: Meta): FormItem.TextInput {
            // Numeric input kind expected by FormItem.TextInput
            val type = when (option.inputType) {
                TextInputType.TYPE_ALPHA_NUMERIC_MULTI -> 3
                TextInputType.TYPE_NUMERIC -> 1
                // Input types not listed here map to 2.
                TextInputType.TYPE_PHONE -> 4
                else -> 2
            }
            // A null value comes from a cleared selection, which shows an empty field, not the
            // default.
            return FormItem.TextInput(meta, title, type, value ?: "")
        }
    }
}
