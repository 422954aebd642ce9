package eu.syrelio.customviews.imageview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.bumptech.glide.RequestBuilder

/**
 * A [TaxiImageView] that crops its image to a circle, e.g. for driver pictures.
 */
class CircleTaxiImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TaxiImageView(context, attrs, defStyleAttr) {

    override fun shape(request: RequestBuilder<Drawable>): RequestBuilder<Drawable> =
        request.circleCrop()
}
