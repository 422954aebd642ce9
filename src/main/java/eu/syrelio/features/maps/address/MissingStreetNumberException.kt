package eu.syrelio.features.maps.address

/**
 * A picked prediction names a street without a number; the user is asked to type the number.
 */
class MissingStreetNumberException : Exception()
