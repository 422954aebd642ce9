package eu.syrelio.features.provider

import android.net.Uri
import android.os.Bundle

/**
 * createdAt defaults to the wall-clock time in milliseconds at construction.
 */
data class Attribution(
    val appId: String,
    private val data: Uri,
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * The deep link's query parameters, handed on to registration.
     */
    val params: Bundle
        get() = Bundle().apply {
            data.queryParameterNames.forEach { putString(it, data.getQueryParameter(it)) }
        }
}
