/*
 * Records that the location with the given row id was accessed at lastAccess, with equality and
 * hashing over both fields.
 */
package eu.syrelio.storage.entity

import java.util.Date

class RecentLocationEntity(
        val location: Long,
        val lastAccess: Date
) {

        override fun equals(other: Any?): Boolean {
                if (this === other) return true

                if (other is RecentLocationEntity) {
                        return location == other.location &&
                                lastAccess == other.lastAccess
                }

                return false
        }

        /**
         * Location id 4 with the same Date gives equal entities, while the same id at another time
         * does not.
         */
        override fun hashCode() = location.hashCode() * 31 + lastAccess.hashCode()

        override fun toString(): String = "RecentLocationEntity(location=$location, lastAccess=$lastAccess)"
}
