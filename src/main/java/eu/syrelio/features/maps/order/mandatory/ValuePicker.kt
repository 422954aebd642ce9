/*
 * Wraps a NumberPicker so it shows typed values by their display text, cut to 20 characters. A
 * selection is reported only once a fling or drag has come to rest, and onScroll is called while
 * it moves. A value change while the picker is idle is reported at once.
 */
package eu.syrelio.features.maps.order.mandatory

import android.widget.NumberPicker
import android.widget.NumberPicker.OnScrollListener.SCROLL_STATE_IDLE

class ValuePicker<T>(val picker: NumberPicker, val onScroll: () -> Unit, private val display: (T) -> String) {

    private var onValueSelected: ((T) -> Unit)? = null
    private var values = emptyList<T>()

    init {
        // Shared by both listeners, so changes made during a scroll are ignored and the final
        // value is reported when the state returns to idle.
        var scrollState = SCROLL_STATE_IDLE
        picker.setOnScrollListener { _, state ->
            scrollState = state
            if (state != SCROLL_STATE_IDLE) {
                onScroll()
            } else {
                notifyIndex(picker.value)
            }
        }
        picker.setOnValueChangedListener { _, _, newValue ->
            if (scrollState == SCROLL_STATE_IDLE) {
                notifyIndex(newValue)
            }
        }
    }

    /**
     * Null while no values are set.
     */
    fun selectedValue(): T? =
            if (picker.value < values.size) values[picker.value] else null

    fun setOnValueSelectedListener(listener: ((T) -> Unit)?) {
        onValueSelected = listener
    }

    fun setValues(values: List<T>) {
        this.values = values
        updateDisplayedValues(values)
    }

    fun selectValue(value: T) {
        val index = values.indexOf(value)
        // Throws IllegalArgumentException when the value is not in the list.
        require(index >= 0)
        picker.value = index
    }

    private fun notifyIndex(index: Int) {
        if ((index >= 0) && (index < values.size)) {
            onValueSelected?.invoke(values[index])
        }
    }

    private fun updateDisplayedValues(values: List<T>) {
        if (values.isEmpty()) {
            // Avoid an IllegalArgumentException being thrown.
            return
        }

        // displayedValues is cleared and value reset before maxValue changes, since an array
        // shorter than the new range would throw.
        picker.displayedValues = null
        picker.value = 0
        picker.maxValue = values.size - 1
        picker.displayedValues = values.asSequence()
                .map(display)
                .map { item -> if (item.length > 20) item.substring(0, 20) else item }
                .toList().toTypedArray()
    }
}
