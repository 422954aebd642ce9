/*
 * Looks up the injector factory provider for an object in one string-keyed map, built once by
 * DispatchingInjector.merge from the class-keyed and string-keyed maps.
 */
package eu.syrelio.injection2

import eu.syrelio.DispatchingInjector

class DispatchingInjectorFactory(
    injectorFactoriesWithClassKeys: Map<Class<*>, @JvmSuppressWildcards javax.inject.Provider<dagger.android.AndroidInjector.Factory<*>>>,
    injectorFactoriesWithStringKeys: Map<String, @JvmSuppressWildcards javax.inject.Provider<dagger.android.AndroidInjector.Factory<*>>>
) {

    private val injectorFactories: Map<String, javax.inject.Provider<dagger.android.AndroidInjector.Factory<*>>> =
        DispatchingInjector.merge(injectorFactoriesWithClassKeys, injectorFactoriesWithStringKeys)

    fun <T : Any> getInjectorFactory(instance: T): javax.inject.Provider<dagger.android.AndroidInjector.Factory<*>>? {
        // Only the exact runtime class name matches, so a subclass without its own entry gets
        // null.
        return injectorFactories[instance.javaClass.name]
    }
}
