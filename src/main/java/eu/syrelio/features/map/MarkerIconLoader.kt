/*
 * Turns marker icons into MarkerBitmaps and keeps each result in a map keyed by icon equality.
 * load dispatches on the icon type: resources are drawn at once, URLs go through Glide and report
 * later through the callback while a placeholder is shown, and composites recurse into both parts
 * and feed a MarkerIconRenderer. Each call returns the bitmap available now plus a Cancellable for
 * pending loads.
 */
package eu.syrelio.features.map

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import eu.syrelio.common.logging.LogBroadcaster
import io.reactivex.functions.Cancellable

/**
 * Loads, renders and caches a [MarkerBitmap] for each [MarkerIcon]; the [markers] cache is never
 * pruned.
 */
class MarkerIconLoader(
    val context: Context
) {

    private val markers = mutableMapOf<MarkerIcon, MarkerBitmap>()

    private fun loadResourceBitmap(icon: MarkerIcon.Resource): Bitmap? {
        val resourceId = icon.resourceId
        // A resource id of 0 means no drawable, so nothing is loaded or cached.
        if (resourceId == 0) return null

        val drawable = ContextCompat.getDrawable(context, resourceId)

        return if (drawable != null) {
            toBitmap(drawable, icon.tint)
        } else {
            null
        }
    }

    private fun loadUrlBitmap(
        icon: MarkerIcon.Url,
        callback: (MarkerBitmap) -> Unit
    ): Cancellable {
        val target = MarkerBitmapTarget(icon, callback)

        // Glide does not accept loads for a destroyed activity, so the failure is logged and a
        // no-op cancellable is returned without starting a request.
        if (context is Activity && context.isDestroyed) {
            val t = IllegalStateException("Failed to load image for ${icon.url}, activity was destroyed")
            LogBroadcaster.logError(t)
            return NoOpCancellable
        }

        Glide.with(context)
            .asBitmap()
            .load(icon.url)
            .into(target)

        return Cancellable {
            // Clears through the application context, so cancelling does not depend on the
            // activity that started the load still being alive.
            Glide.with(context.applicationContext).clear(target)
        }
    }

    /**
     * Loads the marker icon from cache, resources or the network. Returns the bitmap that is
     * available right away, if any, and a [Cancellable] for pending loads; the callback receives
     * bitmaps that are loaded later.
     */
    fun load(
        icon: MarkerIcon,
        callback: (MarkerBitmap) -> Unit
    ): Pair<MarkerBitmap?, Cancellable?> {
        markers[icon]?.let { return it to null }

        return when (icon) {
            is MarkerIcon.EmptyIcon -> EMPTY_RESULT

            is MarkerIcon.Resource -> loadResourceBitmap(icon)?.let(::MarkerBitmap)?.also {
                markers[icon] = it
            }?.let { it to null } ?: EMPTY_RESULT

            is MarkerIcon.Url -> {
                // The placeholder reports through the same callback, so one that loads later is
                // passed on too.
                val (placeholder, placeholderCancellable) = load(icon.placeholder, callback)
                // Set if Glide delivers the bitmap during into(), as with a memory cache hit; then
                // the callback already has the final bitmap and the call returns (null, null).
                var loaded = false

                loadUrlBitmap(icon) { bitmap ->
                    loaded = true
                    // Stops a pending placeholder load so it cannot report after the real image.
                    placeholderCancellable?.cancel()
                    callback(bitmap)
                }.let { newCancellable ->
                    when {
                        loaded -> Pair(null, null)

                        else -> Pair(
                            placeholder,
                            CombinedCancellable(placeholderCancellable, newCancellable)
                        )
                    }
                }
            }

            is MarkerIcon.Composite -> MarkerIconRenderer(
                icon,
                { callback(it) }
            ).let { renderer ->
                val base = load(icon.first) { renderer.setBaseIcon(it) }
                val overlay = load(icon.second) { renderer.setOverlayIcon(it) }
                // Overlay is passed first and base second; either may be null while its load is
                // pending, and it then arrives later through the setters.
                renderer.setIcons(overlay.first, base.first)
                renderer.rendered to CancelAllCancellable(
                    base,
                    overlay
                )
            }

            else -> throw IllegalArgumentException(icon.javaClass.canonicalName)
        }
    }

    private object NoOpCancellable : Cancellable {
        override fun cancel() = Unit
    }

    private class CombinedCancellable(
        private val first: Cancellable?,
        private val second: Cancellable
    ) : Cancellable {
        override fun cancel() {
            first?.cancel()
            second.cancel()
        }
    }

    private class CancelAllCancellable(
        private val first: Pair<MarkerBitmap?, Cancellable?>,
        private val second: Pair<MarkerBitmap?, Cancellable?>
    ) : Cancellable {
        override fun cancel() {
            first.second?.cancel()
            second.second?.cancel()
        }
    }

    inner class MarkerBitmapTarget(
        private val icon: MarkerIcon.Url,
        private val callback: (MarkerBitmap) -> Unit
    ) : CustomTarget<Bitmap>() {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Copies into a mutable ARGB_8888 bitmap so the cached marker does not share the
            // instance Glide owns.
            val bitmap = resource.copy(Bitmap.Config.ARGB_8888, true)
            val markerBitmap = MarkerBitmap(bitmap)
            // Caching here lets the next load of an equal icon return synchronously.
            markers[icon] = markerBitmap
            callback(markerBitmap)
        }

        override fun onLoadCleared(placeholder: Drawable?) = Unit
    }

    companion object {
        private val EMPTY_RESULT = Pair<MarkerBitmap?, Cancellable?>(null, null)

        fun toBitmap(drawable: Drawable, tint: Int): Bitmap {
            if (tint != 0) {
                // mutate keeps the tint from changing other drawables loaded from the same
                // resource.
                drawable.mutate()
                DrawableCompat.setTint(drawable, tint)
            }

            // An untinted BitmapDrawable is returned as is; any other drawable is drawn at its
            // intrinsic size onto a new ARGB_8888 bitmap.
            return if (drawable is BitmapDrawable && tint == 0) {
                drawable.bitmap
            } else {
                Bitmap.createBitmap(
                    drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
                ).also {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    drawable.draw(Canvas(it))
                }
            }
        }
    }
}
