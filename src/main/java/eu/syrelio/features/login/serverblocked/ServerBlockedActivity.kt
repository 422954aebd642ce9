/*
 * Screen that shows an error message passed in its start intent and a button that leads to the
 * debug settings. Callers build the intent with createIntent, which stores the text under the
 * "text" extra that onCreate reads back. If the extra is absent or null, showError falls back to
 * the connection error description string.
 */
package eu.syrelio.features.login.serverblocked

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.features.menu.debugsettings.DebugSettingsActivity

class ServerBlockedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocked)

        // Must come after setContentView, since showError looks up its text view in that layout.
        showError(intent.getStringExtra("text"))

        findViewById<Button>(ViewIds.btRecheck).setOnClickListener {
            openDebugSettings()
        }
    }

    private fun openDebugSettings(){
        startActivity(DebugSettingsActivity.createIntent(this))
    }
    companion object {
        fun createIntent(context: Context, text: String?): Intent =
            Intent(context, ServerBlockedActivity::class.java)
                .putExtra("text", text)
    }

    private fun showError(mText : String?) {
        findViewById<TextView>(ViewIds.tvError).text =
            mText?: run { getString(R.string.error_connection_description) }
    }
}
