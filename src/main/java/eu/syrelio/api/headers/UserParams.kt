/*
 * Writes the client parameters (headquarter id, language, platform and version) and can also
 * identify the user with the account id and, when one is stored, the legacy app token. They go out
 * as lowercase query parameters, as uppercase entries in a map, or as request headers. The query
 * and header forms add the account fields only when withAccount is true.
 */
package eu.syrelio.api.headers

import android.net.Uri
import eu.syrelio.common.LanguageHelper
import eu.syrelio.common.brandingconfig.BrandingConfigRepository
import eu.syrelio.storage.AccountStorage
import eu.syrelio.storage.LegacyTokenStorage
import okhttp3.Request
import java.util.Locale

class UserParams(
    private val userId: String,
    private val preferences: AccountStorage,
    private val userPreferences: LegacyTokenStorage
) {

    private val languageUtil = LanguageHelper()

    fun addQueryParameters(queryBuilder: Uri.Builder, withAccount: Boolean) {
        // Headquarter id is the stored account token if set, otherwise the branding config's
        // dispatch center.
        val headquarterId = preferences.token ?: BrandingConfigRepository.getInstance().currentConfig.dispatchCenter

        queryBuilder.appendQueryParameter("MBZENTRALE".lowercase(Locale.US), headquarterId)
        queryBuilder.appendQueryParameter("MBSPRACHE".lowercase(Locale.US), languageUtil.getDefaultLanguageIso2Code())
        queryBuilder.appendQueryParameter("MBPLATFORM".lowercase(Locale.US), "ANDROID")
        queryBuilder.appendQueryParameter("MBVERSION".lowercase(Locale.US), "12.1.4352")
        if (withAccount) {
            queryBuilder.appendQueryParameter("MBACCOUNT".lowercase(Locale.US), userId)
            // A missing token skips only MBAPPTOKEN; MBACCOUNT is still added.
            userPreferences.token?.let {
                queryBuilder.appendQueryParameter("MBAPPTOKEN".lowercase(Locale.US), it)
            }
        }
    }

    /**
     * Unlike the other two methods, this one always writes MBACCOUNT. put overwrites any existing
     * value for the same key, and MBAPPTOKEN is left untouched when no token is stored.
     */
    fun putParameters(parameterBuilder: MutableMap<String, String>) {
        val headquarterId = preferences.token ?: BrandingConfigRepository.getInstance().currentConfig.dispatchCenter

        parameterBuilder.put("MBZENTRALE", headquarterId)
        parameterBuilder.put("MBSPRACHE", languageUtil.getDefaultLanguageIso2Code())
        parameterBuilder.put("MBPLATFORM", "ANDROID")
        parameterBuilder.put("MBVERSION", "12.1.4352")
        parameterBuilder.put("MBACCOUNT", userId)
        userPreferences.token?.let { parameterBuilder.put("MBAPPTOKEN", it); }
    }

    fun addHeaders(request: Request.Builder, withAccount: Boolean) {
        val headquarterId = preferences.token ?: BrandingConfigRepository.getInstance().currentConfig.dispatchCenter

        request.addHeader("MBZENTRALE", headquarterId)
            .addHeader("MBSPRACHE", languageUtil.getDefaultLanguageIso2Code())
            .addHeader("MBPLATFORM", "ANDROID")
            .addHeader("MBVERSION", "12.1.4352")
        // With withAccount false the request carries only the four common headers.
        if (withAccount) {
            request.addHeader("MBACCOUNT", userId)
            userPreferences.token?.let { request.addHeader("MBAPPTOKEN", it) }
        }
    }

}
