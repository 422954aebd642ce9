package eu.syrelio.forms

import eu.syrelio.text.Text

/**
 * A single option of a [FormItem], with an identifier and a display value.
 */
data class Option(val id: String, val value: Text)
