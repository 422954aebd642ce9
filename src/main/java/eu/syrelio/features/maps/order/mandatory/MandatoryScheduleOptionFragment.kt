/*
 * Binds a station schedule option to a SchedulePickerView and writes the picked departure, or
 * null, back to the draft. The first bind after the view is created wires the picker's listener,
 * backend and address type. It then waits for the first product and trip to give the picker the
 * product id, the trip's addresses and a date, which starts loading. Later binds only update the
 * selected departure.
 */
package eu.syrelio.features.maps.order.mandatory

import android.os.Bundle
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.OptionStationSchedule
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.OptionValueSchedule
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.tint.ProductColors
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign

/**
 * A departure from the timetable of the trip's station (station schedule option, A-ZEITHST).
 */
class MandatoryScheduleOptionFragment : MandatoryOptionFragment() {

    // Written directly by MandatoryScheduleOptionFragmentInjector.
    lateinit var taxiBackend: TaxiApi

    override val layoutResId: Int = R.layout.map_item_mandatory_option_schedule

    /**
     * Guards the one-time wiring per view; it is reset in onDestroyView so a recreated view is
     * wired again.
     */
    private var started = false

    private val schedulePicker: SchedulePickerView
        get() = requireView().findViewById(R.id.schedule_picker)

    override fun bindOption(option: Pair<ProductOption<*>, OptionValue?>) {
        val schedule = option.first as? OptionStationSchedule ?: return
        val picker = schedulePicker
        // Set before the early return, so every bind carries the stored departure into the picker.
        picker.selectedSchedule = (option.second as? OptionValueSchedule)?.scheduleDateTime
        if (started) return
        started = true

        picker.listener = { selection ->
            viewModel.putOptionValue(optionId, selection?.let { OptionValueSchedule(optionId, it) })
        }
        picker.setApiService(taxiBackend)
        picker.setAddressType(schedule.addressType)
        // Only the first pair of a product with data and a trip is used; a later product or trip
        // change does not reload this picker.
        disposables += Observable.combineLatest(
            viewModel.selectedProduct.filter { it.data != null },
            viewModel.trips
        ) { product, trip -> Pair(product.data!!.id, trip) }
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (productId, trip) ->
                picker.setProductId(productId)
                picker.start = trip.start.address ?: Address.empty()
                picker.destination = trip.destination.address ?: Address.empty()
                // Asks for the stored departure's day, or today when none is stored; setDate then
                // loads that day's schedules.
                picker.setDate(picker.selectedSchedule?.dateTime?.toLocalDate())
            }
    }

    /**
     * A mandatory schedule needs a chosen departure.
     */
    override fun isValid(data: Pair<ProductOption<*>, OptionValue?>): Boolean =
        !data.first.isMandatory || data.second is OptionValueSchedule

    override fun applyColors(colors: ProductColors) {
        super.applyColors(colors)
        schedulePicker.applyColors(colors)
    }

    override fun onDestroyView() {
        started = false
        super.onDestroyView()
    }

    companion object ScheduleFragmentFactory {

        fun newInstance(id: String) = MandatoryScheduleOptionFragment().apply {
            arguments = Bundle().apply {
                putString("id", id)
            }
        }
    }
}
