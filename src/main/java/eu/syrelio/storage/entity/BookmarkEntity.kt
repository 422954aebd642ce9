/*
 * Carries a bookmark's id and category data; location starts null and is set later.
 */
package eu.syrelio.storage.entity

class BookmarkEntity(
    locationId: Long,
    val bookmarkId: String,
    val categoryId: String,
    val categoryLabel: String,
    val categoryIcon: String?,
    timestamp: Long
) {
    var location: LocationEntity? = null
}
