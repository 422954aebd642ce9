/*
 * Shows a name field prefilled with the caller's search text and returns the trimmed name when
 * saved. createIntent stores that text under a private key, and onCreate reads it back under the
 * same key.
 */
package eu.syrelio.features.business

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.injection.Injector
import eu.syrelio.storage.cache.CostCenterDao

/**
 * Enters a cost center that is not in the list yet. The typed name is returned as the selected
 * cost center under CostCenterSelectionActivity.EXTRA_COST_CENTER.
 */
class CostCenterCreationActivity : BaseActivity2(), Injector {

    // Written directly by CostCenterCreationActivityInjector.
    lateinit var costCenterStorage: CostCenterDao
    lateinit var taxiBackendClient: TaxiApi
    lateinit var costCenterName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cost_center_creation)
        showBackButton()

        val nameInput = findViewById<EditText>(R.id.etName)!!
        // Only on first creation: after recreation the EditText restores what the user typed, and
        // setting the extra again would overwrite it.
        if (savedInstanceState == null) {
            nameInput.setText(intent.getStringExtra(EXTRA_SEARCH_TEXT))
        }
        findViewById<Button>(R.id.btSave)!!.setOnClickListener {
            val name = nameInput.text.toString().trim()
            // A blank name does nothing, so the screen stays open. The typed name serves as both
            // id and name, e.g. "  Sales " returns SelectedCostCenter("Sales", "Sales").
            if (name.isNotEmpty()) {
                setResult(RESULT_OK, Intent().putExtra(CostCenterSelectionActivity.EXTRA_COST_CENTER, SelectedCostCenter(name, name)))
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_SEARCH_TEXT = "search_text"

        fun createIntent(context: Context, searchText: String): Intent =
                Intent(context, CostCenterCreationActivity::class.java).putExtra(EXTRA_SEARCH_TEXT, searchText)
    }
}
