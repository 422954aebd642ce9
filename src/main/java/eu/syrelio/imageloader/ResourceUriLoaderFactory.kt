/*
 * Builds ResourceUriLoader for Glide from the Int-to-Uri loader the multi-factory supplies.
 * Resolved resource ids are then handled by whatever Glide has registered for integers.
 */
package eu.syrelio.imageloader

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class ResourceUriLoaderFactory(private val context: Context) : ModelLoaderFactory<String, Uri> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, Uri> =
        ResourceUriLoader(context, multiFactory.build(Int::class.java, Uri::class.java))

    /**
     * Nothing is released here; the context is held for as long as the factory lives.
     */
    override fun teardown() {
    }
}
