package eu.syrelio.features.maps.address

import android.content.Context
import android.content.Intent
import eu.syrelio.api.model.order.Address
import eu.syrelio.common.base.BaseActivity

/**
 * Lets the user search and pick an address. The picked address comes back with RESULT_OK in the
 * extra "start".
 */
class AddressSelectionActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ADDRESS = "address"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, AddressSelectionActivity::class.java)

        /**
         * address is the current address the search starts from; null starts without one.
         */
        @JvmStatic
        fun createIntentWithAddress(context: Context, address: Address?): Intent =
            createIntent(context).putExtra(EXTRA_ADDRESS, address)
    }
}
