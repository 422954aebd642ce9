/*
 * Holds one cost-center row, with value equality over all seven fields and a readable toString.
 */
package eu.syrelio.storage.entity

import java.util.Date

class CostCenterEntity(
    val rowId: Long?,
    val id: String,
    val name: String,
    val description: String,
    val userId: String,
    val lastUsage: Date?,
    val isActive: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is CostCenterEntity) {
            // rowId is compared too, so a copy with a null rowId does not equal one with rowId 7,
            // even if every other field matches.
            return rowId == other.rowId &&
                id == other.id &&
                name == other.name &&
                description == other.description &&
                userId == other.userId &&
                lastUsage == other.lastUsage &&
                isActive == other.isActive
        }

        return false
    }

    /**
     * Folds each field's hash with a multiplier of 31 in the order equals checks them, counting a
     * null rowId or lastUsage as 0 and isActive as 1 or 0, so equal objects hash alike.
     */
    override fun hashCode() = (((((
            (rowId?.hashCode() ?: 0) * 31 +
                    id.hashCode()) * 31 +
                name.hashCode()) * 31 +
            description.hashCode()) * 31 +
            userId.hashCode()) * 31 +
            (lastUsage?.hashCode() ?: 0)) * 31 +
            (if (isActive) 1 else 0)

    override fun toString() = "CostCenter(" +
        "rowId=$rowId, " +
        "id=$id, " +
        "name=$name, " +
        "description=$description, " +
        "userId=$userId, " +
        "lastUsage=$lastUsage, " +
        "active=$isActive)"
}
