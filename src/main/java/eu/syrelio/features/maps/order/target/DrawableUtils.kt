/*
 * Recursively flattens layer and state-list drawables into their leaf drawables. Leaves are
 * appended depth-first to the one shared accumulator, which is returned; null adds nothing.
 */
package eu.syrelio.features.maps.order.target

import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable

fun flattenDrawable(drawable: Drawable?, drawables: MutableList<Drawable> = mutableListOf()): List<Drawable> {
    when {
        drawable == null -> Unit
        drawable is LayerDrawable -> (0 until drawable.numberOfLayers).forEach {
            flattenDrawable(drawable.getDrawable(it), drawables)
        }
        // Children come from the container state, so the drawable for every state is collected,
        // not only the current one.
        drawable is StateListDrawable -> (drawable.constantState as DrawableContainer.DrawableContainerState).also {
            (0 until it.childCount).forEach { index ->
                flattenDrawable(it.getChild(index), drawables)
            }
        }
        else -> drawables.add(drawable)
    }
    return drawables
}
