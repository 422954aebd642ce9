/*
 * Lets Glide load a plain string naming a drawable in the app's package: the string is turned into
 * a resource id and the load is delegated to an Int-to-Uri loader. Strings with a URI scheme, and
 * names with no matching drawable, resolve to id 0, which handles rejects, so Glide does not use
 * this loader for them.
 */
package eu.syrelio.imageloader

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import java.util.regex.Pattern

class ResourceUriLoader(
    context: Context,
    private val resourceLoader: ModelLoader<Int, Uri>
) : ModelLoader<String, Uri> {

    private val resources: Resources = context.resources
    private val packageName: String = context.packageName

    companion object {

        private val SCHEME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+\\-\\.]*://")
    }

    // models with a URI scheme are not drawable names
    private fun getResourceId(resourcePath: String): Int {
        return when (SCHEME_PATTERN.matcher(resourcePath).find()) {
            true -> 0
            else -> {
                val resourceName = ResourceNameUtils.toResourceName(resourcePath)
                resources.getIdentifier(resourceName, "drawable", packageName)
            }
        }
    }

    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<Uri>? {
        // Glide checks handles before building load data, so the id passed on here is non-zero.
        return resourceLoader.buildLoadData(getResourceId(model), width, height, options)
    }

    override fun handles(model: String): Boolean {
        return getResourceId(model) != 0
    }
}
