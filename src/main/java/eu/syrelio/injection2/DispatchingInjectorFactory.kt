package eu.syrelio.injection2

import eu.syrelio.DispatchingInjector

class DispatchingInjectorFactory(
    injectorFactoriesWithClassKeys: Map<Class<*>, @JvmSuppressWildcards k.a.a<dagger.android.b.a<*>>>,
    injectorFactoriesWithStringKeys: Map<String, @JvmSuppressWildcards k.a.a<dagger.android.b.a<*>>>
) {

    private val injectorFactories: Map<String, k.a.a<dagger.android.b.a<*>>> =
        DispatchingInjector.merge(injectorFactoriesWithClassKeys, injectorFactoriesWithStringKeys)

    /**
     * Lookup uses the runtime class name, so a subclass without its own entry gets null, not its
     * parent's factory.
     */
    fun <T : Any> getInjectorFactory(instance: T): k.a.a<dagger.android.b.a<*>>? {
        return injectorFactories[instance.javaClass.name]
    }
}
