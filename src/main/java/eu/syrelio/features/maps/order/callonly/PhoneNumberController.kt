/*
 * Shows a list of phone numbers as Epoxy rows; setPhoneNumbers stores the list and requests a
 * rebuild, which buildModels then serves from that list.
 */
package eu.syrelio.features.maps.order.callonly

import com.airbnb.epoxy.EpoxyController
import eu.syrelio.features.main.order.dialogs.PhoneNumber

/**
 * One row per phone number; a tap goes to onNumberClicked.
 */
class PhoneNumberController(private val onNumberClicked: (PhoneNumber) -> Unit) : EpoxyController() {

    private var phoneNumbers: List<PhoneNumber> = emptyList()

    fun setPhoneNumbers(phoneNumbers: List<PhoneNumber>) {
        this.phoneNumbers = phoneNumbers
        requestModelBuild()
    }

    override fun buildModels() {
        // Row ids are list positions, so a number that moves to another index gets another row id.
        phoneNumbers.forEachIndexed { index, number ->
            PhoneNumberModel(number, onNumberClicked)
                .id(index.toLong())
                .addTo(this)
        }
    }
}
