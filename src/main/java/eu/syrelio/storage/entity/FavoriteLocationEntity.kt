/*
 * Links a stored location, referenced by its numeric id in location, to a bookmark and its
 * category, with value equality over all six fields.
 */
package eu.syrelio.storage.entity

class FavoriteLocationEntity(
    val location: Long,
    val bookmarkId: String,
    val categoryId: String,
    val categoryLabel: String,
    val categoryIcon: String?,
    val timestamp: Long
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is FavoriteLocationEntity) {
            // Two favourites with the same location and bookmark but different timestamps are not
            // equal.
            return location == other.location &&
                bookmarkId == other.bookmarkId &&
                categoryId == other.categoryId &&
                categoryLabel == other.categoryLabel &&
                categoryIcon == other.categoryIcon &&
                timestamp == other.timestamp
        }

        return false
    }

    /**
     * Fields are folded with a multiplier of 31 in the order equals compares them; a null
     * categoryIcon counts as 0.
     */
    override fun hashCode() = (((((
            location.hashCode() * 31 +
                    bookmarkId.hashCode()) * 31 +
                categoryId.hashCode()) * 31 +
            categoryLabel.hashCode()) * 31 +
            (categoryIcon?.hashCode() ?: 0)) * 31 +
            timestamp.hashCode())

    override fun toString(): String {
        return "FavoriteLocationEntity(location=$location, bookmarkId=$bookmarkId, categoryId=$categoryId, categoryLabel=$categoryLabel, categoryIcon=$categoryIcon, timestamp=$timestamp)"
    }
}
