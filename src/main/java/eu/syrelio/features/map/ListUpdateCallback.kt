package eu.syrelio.features.map

/**
 * Receives the updates of a [ModifiedDiffUtil.DiffResult]. Unlike androidx' callback, an insert
 * also tells where the inserted items start in the new list.
 */
interface ListUpdateCallback {
    /**
     * count items of the new list, starting at targetPosition there, are inserted at position.
     */
    fun onInserted(position: Int, count: Int, targetPosition: Int)

    fun onRemoved(position: Int, count: Int)

    fun onMoved(fromPosition: Int, toPosition: Int)

    fun onChanged(position: Int, count: Int, payload: Any?)
}
