/*
 * Describes a marker icon as a value that the loader uses as a cache key, so each variant defines
 * equality over the fields that pick its bitmap. A Url can fall back to a placeholder icon, and a
 * Composite nests two icons that are drawn together within bounds.
 */
package eu.syrelio.features.map

import android.graphics.RectF
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Icon of a map marker: empty, a drawable resource, a remote image or a composite of two icons.
 */
sealed class MarkerIcon(val scale: Float) {

    /**
     * Shared singleton with scale 1; the loader returns no bitmap for it.
     */
    object EmptyIcon : MarkerIcon(1F)

    class Resource(
        private val iconId: String,
        @DrawableRes val resourceId: Int,
        scale: Float = 0.5F,
        @ColorInt val tint: Int = 0
    ) : MarkerIcon(scale) {

        /**
         * Equal only when scale, tint, iconId and resourceId all match, so two Resource icons with
         * the same drawable but different tints are cached apart.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Resource

            if (scale != other.scale) return false
            if (tint != other.tint) return false
            if (iconId != other.iconId) return false
            if (resourceId != other.resourceId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = iconId.hashCode()
            result = 31 * result + scale.hashCode()
            result = 31 * result + tint
            result = 31 * result + resourceId
            return result
        }
    }

    class Url(
        val url: String,
        val placeholder: MarkerIcon = MarkerIcon.EmptyIcon,
        scale: Float = 0.5F
    ) : MarkerIcon(scale) {

        /**
         * Scale is not compared, so two Url icons that differ only in scale are equal and share
         * one cached bitmap.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Url

            if (url != other.url) return false
            if (placeholder != other.placeholder) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + placeholder.hashCode()
            return result
        }
    }

    /**
     * Scale is fixed at 0; first, second and bounds must all be assigned before equals, hashCode
     * or a cache lookup, or reading them throws UninitializedPropertyAccessException.
     */
    class Composite protected constructor(
    ) : MarkerIcon(0F) {
        lateinit var first: MarkerIcon
        lateinit var second: MarkerIcon
        lateinit var bounds: RectF

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Composite

            if (scale != other.scale) return false
            if (first != other.first) return false
            if (second != other.second) return false
            if (bounds != other.bounds) return false

            return true
        }

        override fun hashCode(): Int {
            var result = first.hashCode()
            result = 31 * result + scale.hashCode()
            result = 31 * result + second.hashCode()
            result = 31 * result + bounds.hashCode()
            return result
        }
    }
}
