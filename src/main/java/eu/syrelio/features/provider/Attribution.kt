package eu.syrelio.features.provider

import android.net.Uri

/**
 * createdAt defaults to the wall-clock time in milliseconds at construction.
 */
data class Attribution(
    val appId: String,
    private val data: Uri,
    val createdAt: Long = System.currentTimeMillis()
)
