package eu.syrelio.features.menu.debugsettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.jakewharton.processphoenix.ProcessPhoenix
import eu.syrelio.App
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.features.menu.debugsettings.views.DebugSettingsViews

/**
 * Server switch for testers: shows and edits the stored API settings (base URL, headquarter, API
 * secret) and the signed-in user's MB account; restart saves them and restarts the app so the
 * network layer is built again with the new values.
 */
class DebugSettingsActivity : BaseActivity2() {

    private lateinit var views: DebugSettingsViews

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_settings)
        setTitle(R.string.menu_main_debug_settings)
        views = DebugSettingsViews(this)

        val app = application as App
        val storage = app.appComponent.getStorage()
        views.baseUrl.setText(storage.accountNumber)
        views.headquarter.setText(storage.token)
        views.apiSecret.setText(storage.userId)
        // The MB account belongs to the signed-in user; with nobody signed in it stays empty.
        if (app.storage.isLoggedIn) {
            views.mbAccount.setText(app.storage.currentComponent.userRepository().current.data?.mbAccount)
        }
        views.appVersion.text = packageManager.getPackageInfo(packageName, 0).versionName

        views.restartButton.setOnClickListener {
            storage.accountNumber = views.baseUrl.text.toString()
            storage.token = views.headquarter.text.toString().ifBlank { null }
            storage.userId = views.apiSecret.text.toString().ifBlank { null }
            ProcessPhoenix.triggerRebirth(this)
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, DebugSettingsActivity::class.java)
    }
}
