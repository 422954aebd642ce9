/*
 * Pairs the target Uri with the string the page's JavaScript submitted.
 */
package eu.syrelio.features.payment.actions

import android.net.Uri

data class OpenUrlResult(val uri: Uri, val result: String)
