/*
 * Lists the legal documents from the current branding config and opens the chosen one in
 * UrlLoadingActivity. onCreate reads the config once and handles each of the three document URLs
 * the same way: it either hides the row or gives it a click listener. That listener logs an
 * analytics event and calls openDocument, which fills the language into the URL before starting
 * the viewer.
 */
package eu.syrelio.features.termslist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.common.LanguageHelper
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.common.brandingconfig.BrandingConfigRepository
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.features.dataprivacy.UrlLoadingActivity

class TermsListActivity : BaseActivity2() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, TermsListActivity::class.java)
        }
    }

    /**
     * Created on first use, which is the first openDocument call.
     */
    private val languageHelper by lazy { LanguageHelper() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_list)
        setupToolbar()
        title = getString(R.string.menu_main_data)

        val config = BrandingConfigRepository.getInstance().
        currentConfig

        // A null or empty URL hides the whole row with GONE, so no dead entry is shown; the other
        // two rows follow the same pattern.
        with(config.agbUrl) {
            if (this.isNullOrEmpty()) {
                findViewById<RelativeLayout>(ViewIds.vgAgb).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(ViewIds.vgAgb).setOnClickListener {
                    AnalyticsTracker.logEventWithBundle("COMMON", "SHOW_TERMS_OF_SERVICE")
                    openDocument(getString(R.string.terms_list_title_agb), config.agbUrl)
                }
            }
        }

        with(config.dsgvoUrl) {
            if (this.isNullOrEmpty()) {
                findViewById<RelativeLayout>(ViewIds.vgDsgvo).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(ViewIds.vgDsgvo).setOnClickListener {
                    AnalyticsTracker.logEventWithBundle("COMMON", "PRIVACY_POLICY_OPENED")
                    openDocument(getString(R.string.terms_list_title_dsgvo), config.dsgvoUrl)
                }
            }
        }

        with(config.impressumUrl) {
            if (this.isNullOrEmpty()) {
                findViewById<RelativeLayout>(ViewIds.vgImpressum).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(ViewIds.vgImpressum).setOnClickListener {
                    AnalyticsTracker.logEventWithBundle("COMMON", "PRIVACY_POLICY_OPENED")
                    openDocument(getString(R.string.terms_list_title_impressum), config.impressumUrl)
                }
            }
        }
    }

    /**
     * Replaces every {mbsprache} placeholder with the default two-letter language code. For
     * example, a URL ending in ?lang={mbsprache} becomes ?lang=de when that code is de, and a URL
     * without the placeholder is passed on unchanged.
     */
    private fun openDocument(title: String, url: String) {
        val parsedUrl = url.replace("{mbsprache}", languageHelper.defaultLanguageIso2Code)
        startActivity(UrlLoadingActivity.newIntent(this, title, parsedUrl))
    }
}
