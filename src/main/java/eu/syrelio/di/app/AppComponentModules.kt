package eu.syrelio.di.app

import dagger.Module

// The modules AppComponent names. Their bindings are made by hand in AppComponentImpl, so they
// declare nothing themselves.

@Module
class AppBindingsModule

@Module
class TrackerModule

@Module
class ApiConfigModule

@Module
class NetworkModule

@Module
class ActivityBindingsModule

@Module
class DialogFragmentsModule

@Module
class AidlServiceModule

@Module
class ComponentModule

@Module
class PasswordModule

@Module
class CardCacheModule

@Module
class ProductsCacheModule

@Module
class DiscountCacheModule
