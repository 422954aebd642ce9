/*
 * Applies list-diff callbacks to a mutable list, converting each inserted item from the target
 * list with toTarget. Moves only reorder entries. Each removed entry is handed to removeItem, and
 * changes go to changeItem one position at a time.
 */
package eu.syrelio.features.map

abstract class ListUpdateCallbackAdapter<T, R>(
    private val list: MutableList<T>,
    private val target: List<R>
): ListUpdateCallback {
    abstract fun toTarget(item: R): T

    abstract fun removeItem(item: T)
    abstract fun changeItem(position: Int, payload: Any?)

    // Inserts the count items starting at targetPosition of the target list at position.
    override fun onInserted(position: Int, count: Int, targetPosition: Int) {
        repeat(count) {
            list.add(position + it, toTarget(target[targetPosition + it]))
        }
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        val element = list.removeAt(fromPosition)
        list.add(toPosition, element)
    }

    override fun onRemoved(position: Int, count: Int) {
        // Removing at the same index each time works because the later items shift down after
        // every removal.
        repeat(count) {
            val element = list.removeAt(position)
            removeItem(element)
        }
    }

    final override fun onChanged(position: Int, count: Int, payload: Any?) {
        // A change range larger than one item throws IllegalStateException.
        check(count <= 1) {
            "count $count bigger than 1"
        }

        changeItem(position, payload)
    }
}
