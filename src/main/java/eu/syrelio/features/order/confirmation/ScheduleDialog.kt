/*
 * Shows an AlertDialog wrapped around a SchedulePickerView so the user can choose a schedule for a
 * station-schedule option, and reports the choice through the callback. The picker's listener
 * overwrites a local selection, which the OK handler reads, so the callback runs only on OK and
 * receives whatever was picked last. The picker is configured after the dialog is shown, using the
 * API service, product id, address type, trip addresses and the current schedule.
 */
package eu.syrelio.features.order.confirmation

import android.content.Context
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog

import at.austrosoft.t4me.MB_DTMTaxi.R

import eu.syrelio.ViewIds
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.OptionStationSchedule
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueEmpty
import eu.syrelio.api.model.order.OptionValueSchedule
import eu.syrelio.features.maps.order.TripInfo
import eu.syrelio.features.maps.order.mandatory.SchedulePickerView

class ScheduleDialog(private val apiService: TaxiApi) {

    fun showScheduleDialog(
            context: Context,
            option: OptionStationSchedule,
            schedule: OptionValueSchedule?,
            productId: String,
            trip: TripInfo,
            callback: (OptionValue) -> Unit
    ) {
        // The view is inflated without a parent, so the layout params of the XML root are not
        // applied.
        val view = LayoutInflater.from(context).inflate(R.layout.map_item_mandatory_option_schedule, null, false)
        // If the user changes nothing, OK passes on this value: the current schedule, or an empty
        // value keyed to the option.
        var selected: OptionValue = schedule ?: OptionValueEmpty(option.getKey(), option.label())
        AlertDialog.Builder(context)
                .apply {
                    setView(view)
                    setPositiveButton(android.R.string.ok) { _, _ ->
                        callback(selected)
                    }
                    // Cancel has no listener, so the dialog just closes and the selection is
                    // discarded.
                    setNegativeButton(android.R.string.cancel, null)
                }
                .show()
        // A cleared picker reports null, which becomes the option's empty value, so the callback
        // never gets null.
        view.findViewById<SchedulePickerView>(ViewIds.schedule_picker).listener = { selection ->
            selected =
                    if (selection == null) {
                        OptionValueEmpty(option.getKey(), option.label())
                    } else {
                        OptionValueSchedule(option.getKey(), selection)
                    }
        }
        view.findViewById<SchedulePickerView>(ViewIds.schedule_picker).setApiService(apiService)
        view.findViewById<SchedulePickerView>(ViewIds.schedule_picker).setProductId(productId)
        view.findViewById<SchedulePickerView>(ViewIds.schedule_picker).setAddressType(option.addressType)
        // Missing trip addresses fall back to Address.empty(), so the picker always receives an
        // address.
        view.findViewById<SchedulePickerView>(ViewIds.schedule_picker).start = trip.start.address
                ?: Address.empty()
        view.findViewById<SchedulePickerView>(ViewIds.schedule_picker).destination = trip.destination.address
                ?: Address.empty()
        // These lines preselect the existing schedule and its date, and both stay null when no
        // schedule was passed.
        view.findViewById<SchedulePickerView>(ViewIds.schedule_picker).selectedSchedule = schedule?.scheduleDateTime
        view.findViewById<SchedulePickerView>(ViewIds.schedule_picker).setDate(schedule?.scheduleDateTime?.dateTime?.toLocalDate())
    }

}
