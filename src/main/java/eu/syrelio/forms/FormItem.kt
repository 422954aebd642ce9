/*
 * Models the rows of a form as an immutable sealed hierarchy in which each row carries a Meta and
 * a typed value. Subclasses pass one of their own fields as the base value: TextInput passes text
 * and CheckBox passes isChecked. Generic code can therefore read value without knowing which kind
 * of row it has.
 */
package eu.syrelio.forms

import androidx.annotation.ColorInt
import eu.syrelio.text.Text

sealed class FormItem<T>(open val meta: Meta, open val value: T) {

    /**
     * These three accessors only forward Meta fields: identifier reads icon, description reads id
     * and isEnabled reads readOnly.
     */
    val identifier: String?
        get() = meta.icon

    val description: String
        get() = meta.id

    val isEnabled: Boolean
        get() = meta.readOnly

    data class InfoText(
        override val meta: Meta,
        override val value: Text,
        @ColorInt val backgroundColor: Int = 0,
        val clickable: Boolean = false
    ) : FormItem<Text>(meta, value)

    data class Line(
        override val meta: Meta,
        override val value: Text,
        val title: Text,
        val clickable: Boolean = true
    ) : FormItem<Text>(meta, value)

    data class TextInput(
        override val meta: Meta,
        val hint: Text,
        val type: Int,
        val text: String
    ) : FormItem<String>(meta, text)

    /**
     * Single stores one selected option id, and Multi stores a list of ids that may be empty.
     */
    sealed class Selection<T>(
        open override val meta: Meta,
        val selectionValue: T,
        open val title: Text,
        open val options: List<Option>
    ) : FormItem<T>(meta, selectionValue) {

        data class Single(
            override val meta: Meta,
            override val title: Text,
            override val options: List<Option>,
            val selectionId: String
        ) : Selection<String>(meta, selectionId, title, options)

        data class Multi(
            override val meta: Meta,
            override val title: Text,
            override val options: List<Option>,
            val selectionIds: List<String>
        ) : Selection<List<String>>(meta, selectionIds, title, options)
    }

    data class CheckBox(
        override val meta: Meta,
        val text: Text,
        val isChecked: Boolean
    ) : FormItem<Boolean>(meta, isChecked)

}
