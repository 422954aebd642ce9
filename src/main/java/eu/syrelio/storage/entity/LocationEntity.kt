/*
 * Describes an address with coordinates, a label and an optional point-of-interest name; equality,
 * hashing and toString cover these ten values but not id.
 */
package eu.syrelio.storage.entity

class LocationEntity(
        val countryCode: String,
        val city: String,
        val zip: String,
        val street: String,
        val streetNumber: String,
        val country: String,
        val latitude: Double,
        val longitude: Double,
        val label: String,
        val poiName: String?
) {
        /**
         * Mutable and left out of equals and hashCode. Setting it while the object sits in a hash
         * set does not move its bucket. Two entities with ids 3 and 8 but equal fields compare
         * equal.
         */
        var id: Long = 0

        override fun equals(other: Any?): Boolean {
                if (this === other) return true

                if (other is LocationEntity) {
                        // Coordinates use compareTo rather than ==, which orders doubles totally,
                        // so NaN equals NaN while 0.0 and -0.0 differ. This matches how
                        // Double.hashCode below treats them.
                        return countryCode == other.countryCode &&
                                city == other.city &&
                                zip == other.zip &&
                                street == other.street &&
                                streetNumber == other.streetNumber &&
                                country == other.country &&
                                latitude.compareTo(other.latitude) == 0 &&
                                longitude.compareTo(other.longitude) == 0 &&
                                label == other.label &&
                                poiName == other.poiName
                }

                return false
        }

        override fun hashCode() = (((((((((
                        countryCode.hashCode() * 31 +
                                city.hashCode()) * 31 +
                        zip.hashCode()) * 31 +
                        street.hashCode()) * 31 +
                        streetNumber.hashCode()) * 31 +
                        country.hashCode()) * 31 +
                        latitude.hashCode()) * 31 +
                        longitude.hashCode()) * 31 +
                        label.hashCode()) * 31 +
                        (poiName?.hashCode() ?: 0))

        /**
         * Prints under the name Location and leaves out id.
         */
        override fun toString() = "Location(" +
                "countryCode=$countryCode, " +
                "city=$city, " +
                "zip=$zip, " +
                "street=$street, " +
                "streetNumber=$streetNumber, " +
                "country=$country, " +
                "latitude=$latitude, " +
                "longitude=$longitude, " +
                "label=$label, " +
                "poiName=$poiName" +
                ")"
}
