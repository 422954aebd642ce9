/*
 * Tracks which string ids are selected, either as a set (Multi) or as at most one id (Single), for
 * callers that call isSelected and toggle. Each mode emits Unit on a PublishRelay when its
 * selection changes. The signal carries no data, so subscribers must re-read getSelectedIds or
 * getSelection, and they only see changes made after they subscribe. The type argument names each
 * mode's selection type, but no abstract member uses it.
 */
package eu.syrelio.features.maps.order.mandatory

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.features.maps.order.Optional
import io.reactivex.Observable
import java.util.HashSet

sealed class SelectionMode<T> {
    class Multi : SelectionMode<Set<String>>() {
        private val selectionRelay: Relay<Unit> = PublishRelay.create()
        private val selectedIds = HashSet<String>()

        /**
         * Returns a copy, so later toggles don't change a set the caller already holds.
         */
        fun getSelectedIds() = selectedIds.toSet()

        fun observeChanges() = selectionRelay as Observable<Unit>

        override fun isSelected(id: String) = id in selectedIds

        override fun toggle(id: String) {
            if (id in selectedIds) {
                selectedIds.remove(id)
            } else {
                selectedIds.add(id)
            }
            // Every toggle either adds or removes the id, so it always changes the set and always
            // emits.
            selectionRelay.accept(Unit)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Multi

            if (selectedIds != other.selectedIds) return false

            return true
        }

        override fun hashCode(): Int {
            return selectedIds.hashCode()
        }
    }

    /**
     * When required is set, the chosen id can be replaced but not cleared, although the selection
     * still starts empty.
     */
    class Single(private val required: Boolean = false) : SelectionMode<Optional<String>>() {
        private val selectionRelay: Relay<Unit> = PublishRelay.create()

        fun isRequired() = required

        private var selection: Optional<String> = Optional.OptionalEmpty()

        fun getSelection(): Optional<String> {
            return selection.let {
                if (it is Optional.OptionalValue<String>) {
                    it.copy()
                } else {
                    it
                }
            }
        }

        fun observeChanges() = selectionRelay as Observable<Unit>

        override fun isSelected(id: String) = selection.let { it is Optional.OptionalValue<String> && id == it.value }

        override fun toggle(id: String) {
            val current = selection
            if (current is Optional.OptionalValue<String> && id == current.value) {
                // Example: with required true and "a" selected, toggle("a") changes nothing and
                // emits nothing, while toggle("b") selects "b" and emits.
                if (!required) {
                    setSelection(Optional.OptionalEmpty())
                }
            } else {
                setSelection(Optional.OptionalValue(id))
            }
        }

        private fun setSelection(value: Optional<String>) {
            selection = value
            selectionRelay.accept(Unit)
        }

        /**
         * Equality covers both the current selection and the required flag.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Single

            if (selection != other.selection) return false
            if (required != other.required) return false

            return true
        }

        override fun hashCode(): Int {
            var result = required.hashCode()
            result = 31 * result + selection.hashCode()
            return result
        }
    }

    abstract fun isSelected(id: String): Boolean
    abstract fun toggle(id: String)
}
