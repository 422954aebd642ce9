/*
 * Creates ViewModels from a map of classes to Providers, trying the exact requested class first
 * and otherwise the first registered class assignable to it.
 */
package eu.syrelio.injection.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                // A request for a supertype is served by a registered subclass; with several
                // matches, the map's iteration order decides which one is used.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }

        // Any exception thrown by the provider is wrapped in IllegalStateException.
        try {
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            throw IllegalStateException("Dagger Component could not be cast", e)

        }
    }
}
