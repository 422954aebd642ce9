/*
 * Shows an address as street and city lines with a loading indicator and an optional description.
 * Assigning address toggles loading, fills the lines and hides an empty city or description row;
 * showDescription only re-checks the description row against the current address. Initialization
 * inflates the layout and reads a street hint and a starting empty-or-loading state from styled
 * attributes.
 */
package eu.syrelio.features.maps.order

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.Address
import eu.syrelio.common.extensions.isNotNullOrEmpty
import eu.syrelio.resource.Resource

class AddressPreviewView(context: Context, attrs: AttributeSet?) : ContentLoadingFrameLayout(context, attrs) {

    var address: Resource<Address> = Resource.Loading()
        set(value) {
            field = value
            when (address) {
                is Resource.Loading -> showLoading()
                else -> hideLoading()
            }

            // first line is the street, second line the city
            val lines = address.data?.addressLines.orEmpty()
            findViewById<TextView>(ViewIds.street).text = lines.getOrNull(0)
            findViewById<TextView>(ViewIds.city).apply {
                text = lines.getOrNull(1)
                // Checked after the text is set, so a missing second line (null text, length 0)
                // hides the city row.
                visibility = if (length() > 0) View.VISIBLE else View.GONE
            }
            findViewById<TextView>(ViewIds.description).apply {
                visibility = if (showDescription && address.data?.description.isNotNullOrEmpty()) View.VISIBLE else View.GONE
                text = address.data?.description
            }
        }

    var showDescription: Boolean = false
        set(value) {
            // Returns early on an unchanged value; the description text itself is written only by
            // the address setter.
            if (field == value) return
            field = value

            findViewById<TextView>(ViewIds.description).apply {
                visibility = if (value && address.data?.description.isNotNullOrEmpty()) View.VISIBLE else View.GONE
            }
        }

    init {
        inflate(context, R.layout.view_address_preview, this)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AddressPreviewView)
        findViewById<TextView>(ViewIds.street).apply {
            hint = attributes.getString(0)
        }
        // Attribute index 1 defaults to 0, so a view without it starts as Empty rather than
        // Loading.
        val empty = attributes.getInt(1, 0) == 0
        address = if (empty) Resource.Empty() else Resource.Loading()
        if (!empty) {
            showLoadingNow(true)
        }
        // Recycled only after both attribute values have been read.
        attributes.recycle()
    }
}
