/*
 * Adds the common client parameters (headquarter id, default language, platform and version)
 * either as lowercase query parameters on a Uri builder or as uppercase headers on a request
 * builder. The headquarter id is the stored account token when one is set, otherwise the dispatch
 * center of the current branding config.
 */
package eu.syrelio.api.headers

import android.net.Uri
import eu.syrelio.common.LanguageHelper
import eu.syrelio.common.brandingconfig.BrandingConfigRepository
import eu.syrelio.storage.AccountStorage
import okhttp3.Request
import java.util.Locale

class CommonParams(private val preferences: AccountStorage) {

    private val languageUtil = LanguageHelper()

    fun addQueryParameters(queryBuilder: Uri.Builder) {
        val headquarterId = preferences.token ?: BrandingConfigRepository.getInstance().currentConfig.dispatchCenter

        // Names are lowercased with Locale.US so that the device locale cannot alter the letters,
        // for example in a Turkish locale.
        queryBuilder.appendQueryParameter("MBZENTRALE".lowercase(Locale.US), headquarterId)
        queryBuilder.appendQueryParameter("MBSPRACHE".lowercase(Locale.US), languageUtil.getDefaultLanguageIso2Code())
        queryBuilder.appendQueryParameter("MBPLATFORM".lowercase(Locale.US), "ANDROID")
        queryBuilder.appendQueryParameter("MBVERSION".lowercase(Locale.US), "12.1.4352")
    }

    fun addHeaders(request: Request.Builder) {
        val localheadquarterId = preferences.token ?: BrandingConfigRepository.getInstance().currentConfig.dispatchCenter
        request.addHeader("MBZENTRALE", localheadquarterId)
            .addHeader("MBSPRACHE", languageUtil.getDefaultLanguageIso2Code())
            .addHeader("MBPLATFORM", "ANDROID")
            .addHeader("MBVERSION", "12.1.4352")
    }

}
