/*
 * Defines the app-wide Dagger graph. The listed modules supply the bindings, AndroidInjector<App>
 * lets the component inject the App instance, and the getters hand selected objects to code that
 * is not itself injected. The nested Builder is the entry point. Its create() binds one App object
 * as both App and Application before building, so every provider asking for either type gets that
 * same instance.
 */
package eu.syrelio.di.app

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import eu.syrelio.App
import eu.syrelio.api.client.taxibackend.AccountApi
import eu.syrelio.common.cache.CacheFactory
import eu.syrelio.common.factories.PaymentRequestStore
import eu.syrelio.features.dialogs.DialogShownRegistry
import eu.syrelio.features.maps.order.RouteRepository
import eu.syrelio.features.provider.AttributionManager
import eu.syrelio.features.stationselection.PermissionChecker
import eu.syrelio.services.injection.MessagingComponentProvider
import eu.syrelio.storage.AccountStorage
import eu.syrelio.storage.AppDatabase

/**
 * Bindings annotated with this scope are created once per AppComponent instance and shared by
 * every consumer of the graph.
 */
@AppScope
@Component(modules = [ AppBindingsModule::class
    , AppModule::class
    , AndroidInjectionModule::class
    , TrackerModule::class
    , ApiConfigModule::class
    , NetworkModule::class
    , PaymentMethodsCache::class
    , ActivityBindingsModule::class
    , DialogFragmentsModule::class
    , PreferencesModule::class
    , AidlServiceModule::class
    , ComponentModule::class
    , MoshiModule::class
    , PasswordModule::class
    , CardCacheModule::class
    , ProductsCacheModule::class
    , DiscountCacheModule::class]
)
interface AppComponent : AndroidInjector<App>, MessagingComponentProvider {

    fun getFactory(): CacheFactory

    fun getAuthService(): AccountApi

    fun getStorage(): AccountStorage

    fun getCommonStore(): PaymentRequestStore

    fun getStationSelection(): PermissionChecker

    fun getFeatures(): AttributionManager

    fun getOrderComponent(): RouteRepository

    fun getDialogsComponent(): DialogShownRegistry

    /**
     * Dagger implements the abstract setters and buildComponent(); create() adapts this builder to
     * AndroidInjector.Factory.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Factory<App> {

        // Binds the app both as App and as Application before building.
        override fun create(app: App): AppComponent {
            this.seedApp(app)
            bindApplication(app)
            return buildComponent()
        }

        @BindsInstance
        abstract fun bindApplication(application: Application): Builder

        abstract fun buildComponent(): AppComponent

        @BindsInstance
        abstract fun bindDatabase(database: AppDatabase): Builder

        @BindsInstance
        abstract fun seedApp(app: App): Builder
    }
}
