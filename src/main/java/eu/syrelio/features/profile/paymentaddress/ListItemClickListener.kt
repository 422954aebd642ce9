/*
 * Turns a click at a list position into the element of values at that position and passes it to
 * the callback; selection events do nothing.
 */
package eu.syrelio.features.profile.paymentaddress

import android.view.View
import android.widget.AdapterView

class ListItemClickListener<T>(private val values: List<T>, private val onItemSelected: (T) -> Unit) :
    AdapterView.OnItemSelectedListener,
    AdapterView.OnItemClickListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onItemSelected.invoke(values[position])
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

}
