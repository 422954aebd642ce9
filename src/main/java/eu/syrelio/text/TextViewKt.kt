/*
 * Shows a Text in a TextView, using an empty string for a null Text.
 */
package eu.syrelio.text

import android.widget.TextView

fun TextView.bindText(text: Text?) {
    this.text = text?.resolve(context) ?: ""
}
