/*
 * Pairs a drawable resource with its weight for random tile picks.
 */
package eu.syrelio.processinganimation

data class Tile(
    val drawableResId: Int,
    val weight: Int = 1000
)
