/*
 * Represents a location row joined with its last access time and optional favourite data, the
 * element type of LocationStore's recent and nearby queries. Equality and hashing include id,
 * lastAccess and the mutable location field. toString leaves location out.
 */
package eu.syrelio.storage.entity

import java.util.Date

class RecentLocation(
        val id: Long,
        val countryCode: String,
        val city: String,
        val zip: String,
        val street: String,
        val streetNumber: String,
        val country: String,
        val latitude: Double,
        val longitude: Double,
        val label: String,
        val lastAccess: Date?,
        val poiName: String?
) {
        /**
         * Starts null and is assigned later. Because equals and hashCode read it, assigning it to
         * an object already held in a HashSet, or used as a HashMap key, leaves that object under
         * its old hash.
         */
        var location: FavoriteLocationEntity? = null

        /**
         * Joins with a single space, so street Main and number 5 give "Main 5"; an empty number
         * leaves a trailing space.
         */
        fun getFullStreet(): String = "$street $streetNumber"

        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                // Requires exactly the same runtime class; a null other also fails here, since its
                // javaClass is null.
                if (javaClass != other?.javaClass) return false

                other as RecentLocation

                if (id != other.id) return false
                if (countryCode != other.countryCode) return false
                if (city != other.city) return false
                if (zip != other.zip) return false
                if (street != other.street) return false
                if (streetNumber != other.streetNumber) return false
                if (country != other.country) return false
                if (latitude != other.latitude) return false
                if (longitude != other.longitude) return false
                if (label != other.label) return false
                if (lastAccess != other.lastAccess) return false
                if (poiName != other.poiName) return false
                if (location != other.location) return false

                return true
        }

        override fun hashCode(): Int {
                // Starts from id and folds in each field with a multiplier of 31 in the order
                // equals checks them, with nulls counting as 0.
                var result = id.hashCode()
                result = 31 * result + countryCode.hashCode()
                result = 31 * result + city.hashCode()
                result = 31 * result + zip.hashCode()
                result = 31 * result + street.hashCode()
                result = 31 * result + streetNumber.hashCode()
                result = 31 * result + country.hashCode()
                result = 31 * result + latitude.hashCode()
                result = 31 * result + longitude.hashCode()
                result = 31 * result + label.hashCode()
                result = 31 * result + (lastAccess?.hashCode() ?: 0)
                result = 31 * result + (poiName?.hashCode() ?: 0)
                result = 31 * result + (location?.hashCode() ?: 0)
                return result
        }

        override fun toString(): String = "RecentLocation(" +
                "id=$id, " +
                "countryCode=$countryCode, " +
                "city=$city, " +
                "zip=$zip, " +
                "street=$street, " +
                "streetNumber=$streetNumber, " +
                "country=$country, " +
                "latitude=$latitude, " +
                "longitude=$longitude, " +
                "label=$label, " +
                "lastAccess=$lastAccess, " +
                "poiName=$poiName" +
                ")"
}
