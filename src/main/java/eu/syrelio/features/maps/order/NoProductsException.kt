package eu.syrelio.features.maps.order

/**
 * The products were loaded for the position, but there are none.
 */
class NoProductsException : Exception()
