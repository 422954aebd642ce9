/*
 * Shows a product's phone numbers as a vertical list with dividers, and dials whichever one is
 * tapped. Setting product maps its phone numbers into PhoneNumber entries and passes them to the
 * controller. The controller's adapter feeds the RecyclerView that init sets up, and a tap comes
 * back through onNumberClicked to the dialer.
 */
package eu.syrelio.features.maps.order.callonly

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.Product
import eu.syrelio.features.main.order.dialogs.PhoneNumber
import eu.syrelio.forms.DividerItemDecoration
import ui.helpers.PhoneDialer

class CallOnlyView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val phoneNumberController = PhoneNumberController(::onNumberClicked)

    private val numbersRecyclerView: RecyclerView

    var product: Product? = null
        set(value) {
            field = value

            // A null product or null number list clears the list, so no stale entries stay on
            // screen.
            phoneNumberController.setPhoneNumbers(value?.phoneNumbers?.map {
                PhoneNumber((it.title), (it.number))
            } ?: emptyList())
        }

    init {
        orientation = VERTICAL

        inflate(context, R.layout.view_call_only, this)

        // This lookup must come after inflate, since the list view only exists once the layout has
        // been added.
        numbersRecyclerView = findViewById(ViewIds.rv_numbers)
        numbersRecyclerView.addItemDecoration(DividerDecoration(context))
        numbersRecyclerView.layoutManager = LinearLayoutManager(context)
        numbersRecyclerView.adapter = phoneNumberController.adapter
    }

    private fun onNumberClicked(number: PhoneNumber) {
        PhoneDialer.dial(context, number.number)
    }

    class DividerDecoration(context: Context) : DividerItemDecoration(context) {

        // no divider below the last item
        override fun shouldDrawDivider(parent: RecyclerView, child: View, nextChild: View?): Boolean {
            val itemCount = parent.adapter?.itemCount ?: 0
            // Example: with 3 items, positions 0 and 1 get a divider, but position 2 does not,
            // because 2 + 1 = 3 is not less than 3.
            return parent.getChildViewHolder(child).adapterPosition + 1 < itemCount
        }
    }
}
