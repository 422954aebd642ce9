package eu.syrelio.common.extensions

import android.view.View
import android.view.ViewGroup
import eu.syrelio.features.map.geometry.Insets

fun ViewGroup.childInsets(child: View) : Insets {
    val builder = Insets.Builder()

    // Sums each view's distance to its parent's four edges, from child up to but not including this
    // group.
    generateSequence (child) { view ->
        if (view == this) null else view.parent as View?
    }.takeWhile { it != this }.forEach {
        val parent = it.parent as View

        builder.left = builder.left + it.left
        builder.top = builder.top + it.top
        builder.right = builder.right + (parent.width - it.right)
        builder.bottom = builder.bottom + (parent.height - it.bottom)
    }

    return builder.build()
}
