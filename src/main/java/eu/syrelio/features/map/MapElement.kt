/*
 * Base type for map items, each carrying a uid.
 */
package eu.syrelio.features.map

open class MapElement(open val uid: String)
