/*
 * Wraps a single Bitmap in a data class, so equality follows the bitmap's own equals.
 */
package eu.syrelio.features.map

import android.graphics.Bitmap

data class MarkerBitmap(val bitmap: Bitmap)
