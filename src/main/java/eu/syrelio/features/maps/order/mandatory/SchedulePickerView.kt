/*
 * A date field plus a NumberPicker of departures for one station. The host sets the backend,
 * product id, address type and trip addresses, then calls setDate, which loads the schedules for
 * that date. Tapping the date field opens a date dialog that also calls setDate. Each load result
 * refills the picker, keeps selectedSchedule if it is still offered and reports the resulting
 * selection to listener.
 */
package eu.syrelio.features.maps.order.mandatory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.textfield.TextInputEditText
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.Address
import eu.syrelio.api.model.order.AddressType
import eu.syrelio.api.model.order.ScheduleDateTime
import eu.syrelio.common.DateUtil
import eu.syrelio.tint.ProductColors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.threeten.bp.LocalDate

/**
 * A station's timetable for one day: a date field and the day's departures (from the backend, for
 * the product's station at the start or destination of the trip). The picked departure goes to
 * [listener]; null while the day has none.
 */
class SchedulePickerView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var listener: ((ScheduleDateTime?) -> Unit)? = null
    var start: Address = Address.empty()
    var destination: Address = Address.empty()
    /**
     * Written by the host and by the picker's selection listener; loadSchedules reads it to
     * restore the selection after new values arrive.
     */
    var selectedSchedule: ScheduleDateTime? = null

    private var apiService: TaxiApi? = null
    private var productId: String? = null
    private var addressType: AddressType = AddressType.START
    private var date: LocalDate = LocalDate.now()
    private var colors = ProductColors.DEFAULT
    /**
     * The running load. It is disposed before a new load starts and on detach, so only the latest
     * request updates the view.
     */
    private var loading: Disposable? = null

    private val dateInput: TextInputEditText
    private val emptyText: TextView
    private val valuePicker: ValuePicker<ScheduleDateTime>

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_schedule_picker, this)
        dateInput = findViewById(R.id.date)
        emptyText = findViewById(R.id.empty)
        valuePicker = ValuePicker(findViewById<NumberPicker>(R.id.picker), {}) { it.text }
        valuePicker.setOnValueSelectedListener {
            selectedSchedule = it
            listener?.invoke(it)
        }
        dateInput.setOnClickListener {
            // The dialog opens on the date shown and in the colors last applied.
            createDatePicker(date, colors) { setDate(it) }
                .showOnce((context as FragmentActivity).supportFragmentManager, "datePicker")
        }
    }

    fun setApiService(apiService: TaxiApi) {
        this.apiService = apiService
    }

    fun setProductId(productId: String) {
        this.productId = productId
    }

    fun setAddressType(addressType: AddressType) {
        this.addressType = addressType
    }

    fun applyColors(colors: ProductColors) {
        this.colors = colors
    }

    /**
     * Shows the departures of the day (today for null).
     */
    fun setDate(date: LocalDate?) {
        this.date = date ?: LocalDate.now()
        dateInput.setText(DateUtil.formatShortDate(this.date.atStartOfDay()))
        loadSchedules()
    }

    private fun loadSchedules() {
        // Without a backend or a product id nothing is loaded, so calling setDate before
        // setApiService and setProductId only updates the date field.
        val api = apiService ?: return
        val product = productId ?: return
        loading?.dispose()
        loading = api.loadSchedules(product, addressType, date, start, destination)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ schedules ->
                val picker = valuePicker.picker
                picker.visibility = if (schedules.isEmpty()) View.GONE else View.VISIBLE
                emptyText.setText(R.string.schedule_no_departures)
                emptyText.visibility = if (schedules.isEmpty()) View.VISIBLE else View.GONE
                valuePicker.setValues(schedules)
                // A previous selection is reselected only when the new list contains an equal
                // departure.
                selectedSchedule?.takeIf { it in schedules }?.let { valuePicker.selectValue(it) }
                // The listener is told after each successful load, also with null or a different
                // departure, so the stored value follows what the picker now shows.
                selectedSchedule = valuePicker.selectedValue()
                listener?.invoke(selectedSchedule)
            }, {
                // On an error the departures are hidden and a connection message is shown;
                // selectedSchedule and listener are left as they were.
                valuePicker.picker.visibility = View.GONE
                emptyText.setText(R.string.error_connection)
                emptyText.visibility = View.VISIBLE
            })
    }

    override fun onDetachedFromWindow() {
        loading?.dispose()
        super.onDetachedFromWindow()
    }
}
