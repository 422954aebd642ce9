/*
 * Shows an address as two text lines in a vertical layout inflated from a resource. Both address
 * properties store through displayAddress, whose setter writes the first address line to the
 * street view and the second to the city view.
 */
package eu.syrelio.features.menu.history

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.Address
import eu.syrelio.features.maps.address.toJavaAddress
import eu.syrelio.features.maps.address.toOrderAddressFromJava

class AddressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

	var displayAddress: Address? = null
		set(value) {
			field = value
			val list: List<String> = value?.addressLines ?: listOf()
			findViewById<TextView>(ViewIds.street).run {
				// Missing lines become empty text, so a one-line address clears the city view and
				// a null address clears both.
				text = if (list.lastIndex >= 0) list[0] else ""
			}
			findViewById<TextView>(ViewIds.city).run {
				text = if (1 <= list.lastIndex) list[1] else ""
			}
		}
	var address: eu.syrelio.api.model.Address?
		get() = displayAddress?.toJavaAddress()
		set(value) {
			displayAddress = value?.toOrderAddressFromJava()
		}

	init {
		orientation = VERTICAL
		gravity = Gravity.CENTER_VERTICAL
		inflate(context, R.layout.view_address, this)
	}
}
