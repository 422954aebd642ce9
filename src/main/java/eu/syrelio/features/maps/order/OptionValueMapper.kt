/*
 * Turns a product option that holds a user's value into the matching OptionValue, choosing the
 * branch by the option's runtime type in a fixed order. An option with no value, or of a type not
 * listed, yields null, so callers must handle a missing result.
 */
package eu.syrelio.features.maps.order

import eu.syrelio.api.model.order.OptionAddress
import eu.syrelio.api.model.order.OptionCheckbox
import eu.syrelio.api.model.order.OptionCostCenter
import eu.syrelio.api.model.order.OptionDate
import eu.syrelio.api.model.order.OptionList
import eu.syrelio.api.model.order.OptionPayment
import eu.syrelio.api.model.order.OptionStation
import eu.syrelio.api.model.order.OptionStationSchedule
import eu.syrelio.api.model.order.OptionTextField
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueAddress
import eu.syrelio.api.model.order.OptionValueBoolean
import eu.syrelio.api.model.order.OptionValueCostCenter
import eu.syrelio.api.model.order.OptionValueLocalDateTime
import eu.syrelio.api.model.order.OptionValueSchedule
import eu.syrelio.api.model.order.OptionValueString
import eu.syrelio.api.model.order.OptionValueStringList
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.common.logging.LogBroadcaster
import timber.log.Timber

object OptionValueMapper {
  fun toOptionValue(option: ProductOption<*>): OptionValue? {
    return when {
      // This is checked first so the type branches below can use value() without null checks, and
      // an unset option of any type maps to null.
      option.value() == null -> null
      option is OptionPayment -> OptionValueString(option.id(), option.name(), option.value().id())
      option is OptionAddress -> OptionValueAddress(option.id(), option.value(), option.name())
      // Station options reuse the address value type, so a station is sent the same way as an
      // address.
      option is OptionStation -> OptionValueAddress(option.id(), option.value(), option.name())
      option is OptionTextField -> OptionValueString(option.id(), option.name(), option.value())
      option is OptionCheckbox -> OptionValueBoolean(option.id(), option.name(), option.value())
      option is OptionDate -> OptionValueLocalDateTime(option.id(), option.name(), option.value())
      // Cost center and schedule values carry no name, unlike the other cases.
      option is OptionCostCenter -> OptionValueCostCenter(option.id(), option.value())
      option is OptionStationSchedule -> OptionValueSchedule(option.id(), option.value())
      option is OptionList -> {
        if (option.isMultiSelect()) {
          OptionValueStringList(option.id(), option.name(), option.value())
        } else {
          // A single-select list keeps only its first element, cast to String, so an empty list
          // here throws IndexOutOfBoundsException.
          OptionValueString(option.id(), option.name(), option.value()[0] as String)
        }
      }
      else -> {
        // The exception is built only to be reported and is never thrown, so an unknown type just
        // produces null.
        Timber.w("Unhandled option ${option.javaClass}")
        LogBroadcaster.logError(IllegalArgumentException("Unhandled option ${option.javaClass}"))
        null
      }
    }
  }
}
