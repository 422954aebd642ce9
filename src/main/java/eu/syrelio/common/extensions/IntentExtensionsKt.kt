/*
 * Puts a list of parcelables into an intent, copying it only when it is not already an ArrayList.
 */
package eu.syrelio.common.extensions

import android.content.Intent
import android.os.Parcelable

fun <T: Parcelable> Intent.putParcelableListExtra(name: String, value: List<T>): Intent {
    @Suppress("UNCHECKED_CAST")
    return putParcelableArrayListExtra(name, value as? ArrayList<T> ?: ArrayList(value))
}
