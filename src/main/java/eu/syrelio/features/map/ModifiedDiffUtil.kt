package eu.syrelio.features.map

/**
 * Computes the updates that turn an old list into a new one, like androidx' DiffUtil, but reports
 * for each insert where the inserted items start in the new list (see [ListUpdateCallback]).
 * Items are matched in order through their longest common subsequence; moves are reported as a
 * removal and an insertion.
 */
object ModifiedDiffUtil {

    abstract class Callback {
        abstract fun getOldListSize(): Int

        abstract fun getNewListSize(): Int

        abstract fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean

        abstract fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean

        open fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = null
    }

    fun calculateDiff(callback: Callback): DiffResult {
        val oldSize = callback.getOldListSize()
        val newSize = callback.getNewListSize()
        // lengths[i][j] = length of the common subsequence of old[i..] and new[j..]
        val lengths = Array(oldSize + 1) { IntArray(newSize + 1) }
        for (i in oldSize - 1 downTo 0) {
            for (j in newSize - 1 downTo 0) {
                lengths[i][j] = if (callback.areItemsTheSame(i, j)) {
                    lengths[i + 1][j + 1] + 1
                } else {
                    maxOf(lengths[i + 1][j], lengths[i][j + 1])
                }
            }
        }

        val matches = mutableListOf<Match>()
        var i = 0
        var j = 0
        while (i < oldSize && j < newSize) {
            when {
                callback.areItemsTheSame(i, j) -> {
                    val payload = if (callback.areContentsTheSame(i, j)) {
                        null
                    } else {
                        Change(callback.getChangePayload(i, j))
                    }
                    matches.add(Match(i, j, payload))
                    i++
                    j++
                }
                lengths[i + 1][j] >= lengths[i][j + 1] -> i++
                else -> j++
            }
        }
        return DiffResult(oldSize, newSize, matches)
    }

    internal class Change(val payload: Any?)

    internal class Match(val oldPosition: Int, val newPosition: Int, val change: Change?)

    class DiffResult internal constructor(
        private val oldSize: Int,
        private val newSize: Int,
        private val matches: List<Match>
    ) {
        /**
         * Updates are sent from the end of the lists to their start, so every position refers to
         * the list as the earlier updates left it.
         */
        fun dispatchUpdatesTo(callback: ListUpdateCallback) {
            var oldEnd = oldSize
            var newEnd = newSize
            for (index in matches.size downTo 0) {
                val match = matches.getOrNull(index - 1)
                val oldStart = (match?.oldPosition ?: -1) + 1
                val newStart = (match?.newPosition ?: -1) + 1
                if (oldEnd > oldStart) {
                    callback.onRemoved(oldStart, oldEnd - oldStart)
                }
                if (newEnd > newStart) {
                    callback.onInserted(oldStart, newEnd - newStart, newStart)
                }
                if (match != null) {
                    match.change?.let { callback.onChanged(match.oldPosition, 1, it.payload) }
                    oldEnd = match.oldPosition
                    newEnd = match.newPosition
                }
            }
        }
    }
}
