package eu.syrelio.features.maps.order.product

import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueBoolean
import eu.syrelio.api.model.order.OptionValueString
import eu.syrelio.api.model.order.OptionValueStringList
import eu.syrelio.forms.FormItem

/**
 * Maps a [FormItem] to an [OptionValue]. Items that carry no option value map to null.
 */
fun <T> toOptionValue(option: FormItem<T>): OptionValue? {
  // The form item's meta type becomes the type of the option value.
  val valueId = option.meta.type
  // The when has no else branch, so every FormItem subtype must be mapped here or the code does
  // not compile.
  return when (option) {
    is FormItem.TextInput -> OptionValueString(option.description, valueId, option.text)
    is FormItem.Selection.Single -> OptionValueString(option.description, valueId, option.selectionId)
    is FormItem.Selection.Multi -> OptionValueStringList(option.description, valueId, option.selectionIds)
    is FormItem.CheckBox -> OptionValueBoolean(option.description, valueId, option.isChecked)
    is FormItem.Line -> null
    is FormItem.InfoText -> null
  }
}
