/*
 * Shows a support ID with a button that calls support. Both values arrive as intent extras, which
 * newIntent writes under the keys id and phone and onCreate reads back under the same keys.
 */
package eu.syrelio.features.support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.common.base.BaseActivity2

class SupportCallActivity : BaseActivity2() {

    companion object {
        fun newIntent(context: Context, supportID: String, supportPhoneNumber: String): Intent {
            // Throws IllegalArgumentException if either value is empty, so onCreate can count on
            // both extras being present.
            require(supportID.isNotEmpty() && supportPhoneNumber.isNotEmpty())
            {
                "support id AND phone number required"
            }
            return Intent(context, SupportCallActivity::class.java)
                    .putExtra("id", supportID)
                    .putExtra("phone", supportPhoneNumber)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_call)
        setupToolbar()
        setTitle(R.string.support_id_title)
        // The !! throws if the activity was started without these extras, for example when it was
        // not started through newIntent.
        val supportID: String = intent.getStringExtra("id")!!
        val supportPhoneNumber: String = intent.getStringExtra("phone")!!
        val tvID: TextView = findViewById(ViewIds.tvSupportID)
        tvID.text = supportID
        val button: Button = findViewById(ViewIds.btCallSupport)
        button.setOnClickListener {
            SupportCallNotifier(this).callSupport(supportID, supportPhoneNumber)
        }
    }
}
