package eu.syrelio.customviews.imageview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import eu.syrelio.imageloader.ResourceNameUtils
import java.util.regex.Pattern

/**
 * Image view that shows an image given as a string: either the name of a drawable of the app
 * ("icon-payment" shows R.drawable.icon_payment) or the URL of a remote image.
 */
open class TaxiImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Shows image, or placeholder while it loads and when it is missing or fails. A placeholder
     * of 0 shows nothing then.
     */
    fun loadImage(image: String?, @DrawableRes placeholder: Int) {
        val resourceId = if (image.isNullOrEmpty()) 0 else drawableIdOf(image)
        val model: Any? = if (resourceId != 0) resourceId else image?.takeIf { it.isNotEmpty() }
        val request = Glide.with(this)
            .load(model)
            .placeholder(placeholder)
            .error(placeholder)
        shape(request).into(this)
    }

    /**
     * Shows the app's drawable of that name (e.g. "icon-payment"), or the image at a URL.
     */
    fun loadIcon(icon: String) = loadImage(icon, 0)

    /**
     * Lets subclasses change the shape of the loaded image.
     */
    protected open fun shape(request: RequestBuilder<Drawable>): RequestBuilder<Drawable> = request

    /**
     * 0 for URLs and for names without a drawable.
     */
    private fun drawableIdOf(name: String): Int =
        if (SCHEME_PATTERN.matcher(name).find()) {
            0
        } else {
            resources.getIdentifier(ResourceNameUtils.toResourceName(name), "drawable", context.packageName)
        }

    private companion object {
        val SCHEME_PATTERN: Pattern = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+\\-.]*://")
    }
}
