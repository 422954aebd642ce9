/*
 * Tells ModifiedDiffUtil how to compare an old list of map elements with a new one.
 */
package eu.syrelio.features.map

internal class MapElementsDiffCallback(
	private val oldItems: List<MapElement>,
	private val newItems: List<MapElement>
) : ModifiedDiffUtil.Callback() {

	override fun getOldListSize(): Int = oldItems.size

	override fun getNewListSize(): Int = newItems.size

	override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		// Identity is the uid alone, so an element whose other fields change is still the same
		// item.
		return oldItems[oldItemPosition].uid == newItems[newItemPosition].uid
	}

	override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
		return oldItems[oldItemPosition] == newItems[newItemPosition]
	}

	override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
		// The payload is the new element itself.
		return newItems[newItemPosition]
	}
}
