/*
 * Wires the HTTP stack, request signing, file caches and map services for the app graph. Retrofit
 * gets each OkHttpClient through a Provider at call time. That client extends the signed client,
 * so the user-agent, message-id and storage-header interceptors all run before the signing network
 * interceptor. Both the base URL and the signer come from ApiConfigPreferences, and the map
 * bindings come from one MapsApi built over the same URL, client and Moshi.
 */
package eu.syrelio.di.app

import android.content.Context
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import eu.syrelio.api.client.taxibackend.AccountApi
import eu.syrelio.api.client.taxibackend.BackendErrorCallAdapterFactory
import eu.syrelio.api.client.taxibackend.TlsSocketFactory
import eu.syrelio.api.adapter.JsonConverterFactory
import eu.syrelio.api.adapter.LocalDateConverterFactory
import eu.syrelio.api.converter.AsJsonConverterFactory
import eu.syrelio.api.converter.EnumNameConverterFactory
import eu.syrelio.api.headers.MessageIdInterceptor
import eu.syrelio.api.headers.StorageHeaderInterceptor
import eu.syrelio.api.headers.UserAgentInterceptor
import eu.syrelio.api.RequestSigner
import eu.syrelio.api.SigningInterceptor
import eu.syrelio.api.StringQueryConverterFactory
import eu.syrelio.common.brandingconfig.BrandingConfig
import eu.syrelio.common.brandingconfig.BrandingConfigRepository
import eu.syrelio.common.cache.Cache
import eu.syrelio.common.cache.CacheFactory
import eu.syrelio.maps.api.Geocoder2
import eu.syrelio.maps.api.MapsApi
import eu.syrelio.maps.api.MapsApiComponent
import eu.syrelio.maps.api.RouteFinder
import eu.syrelio.services.injection.MessagingServiceInjector
import eu.syrelio.services.injection.MessagingServiceMembers
import eu.syrelio.services.injection.MessagingServiceSink
import eu.syrelio.storage.ApiConfigPreferences
import eu.syrelio.RemoteConfigHelper
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Provider
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class AppModule {

    /**
     * Unqualified binding, so caches requested without a qualifier, such as the installation id
     * and payment methods caches, are written under noBackupFilesDir.
     */
    @Provides
    fun provideNoBackupFactory(context: Context, moshi: Moshi): CacheFactory {
        return CacheFactory(context, moshi, NoBackupDirProvider(context))
    }

    private class NoBackupDirProvider(private val context: Context) : Function0<File> {
        override fun invoke(): File {
            return context.noBackupFilesDir
        }
    }

    /**
     * Geocoder2 here and RouteFinder below both come from the MapsApi built by
     * provideMapsApiComponent, sharing its base URL, client and Moshi.
     */
    @Provides
    fun provideMapsApi(component: MapsApi): Geocoder2 {
        return component.geocoder()
    }

    @Provides
    @Named("cacheDir")
    fun provideCacheFactory(context: Context,
                                     moshi: Moshi): CacheFactory {
        return CacheFactory(context, moshi, CacheDirProvider(context))
    }

    /**
     * Uses the unqualified no-backup factory, so Android auto backup skips this file.
     */
    @Provides
    fun provideInstallationIdCache(factory: CacheFactory): Cache<String> {
        return factory.fileCache("installation_id.cache", String::class.java)
    }

    @Provides
    @GoogleMapsKey
    fun provideGoogleMapsKey(context: Context): String {
        return RemoteConfigHelper.getPlacesApiKey(context, R.string.google_maps_key)
    }

    @Provides
    fun provideMessagingClient(messagingCallback: MessagingServiceSink): MessagingServiceMembers {
        return MessagingServiceInjector.factory().create(messagingCallback)
    }

    /**
     * newBuilder keeps the signed client's interceptors, so these two application interceptors run
     * after the user-agent one. All application interceptors finish before the signing network
     * interceptor, so the signer sees these headers. Connecting times out after 12 s, reading and
     * writing after 60 s.
     */
    @Provides
    fun configureOkHttp(
        @Named("signed") okhttp: OkHttpClient,
        interceptor: StorageHeaderInterceptor
    ): OkHttpClient {
        return okhttp.newBuilder()
            .addInterceptor(MessageIdInterceptor())
            .addInterceptor(interceptor)
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    @Provides
    @ApiUrl
    fun provideBaseUrl(
            storage: ApiConfigPreferences
    ): String {
        // Retrofit rejects a base URL without a trailing slash, so one is appended: "api" becomes
        // "api/", while "api/" is kept as is.
        var baseUrl = storage.accountNumber

        if (!baseUrl.endsWith("/"))
            baseUrl += "/"

        return baseUrl
    }

    @Provides
    fun provideMapsApiComponent(@ApiUrl baseUrl: String,
                                okhttp: OkHttpClient,
                                moshi: Moshi): MapsApi {
        return MapsApiComponent.builder()
                .baseUrl(baseUrl)
                .moshi(moshi)
                .httpClient(okhttp)
                .build()
    }

    @Provides
    fun provideMapsService(component: MapsApi): RouteFinder {
        return component.routeFinder()
    }

    /**
     * OkHttp runs network interceptors after all application interceptors and redirects.
     * SigningInterceptor therefore handles the final request sent on the wire. Enabling TLS 1.2 on
     * the builder is left to TlsSocketFactory.
     */
    @Provides
    @Named("signed")
    fun provideSignedOkHttp(signer: RequestSigner, userAgentInterceptor: UserAgentInterceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.addInterceptor(userAgentInterceptor)
        builder.addNetworkInterceptor(SigningInterceptor(signer))
        TlsSocketFactory.enableTls12(builder)

        return builder.build()
    }

    @Provides
    fun provideSigner(prefs: ApiConfigPreferences): RequestSigner {
        var userId = prefs.userId

        // Falls back to the built-in key when none is stored.
        if (userId == null || userId.isBlank()) {
            userId = "YOUR_REQUEST_SIGNING_KEY"
        }

        return RequestSigner(userId)
    }

    @Provides
    fun provideRetrofit(@ApiUrl baseUrl: String, okHttp: Provider<OkHttpClient>, moshi: Moshi): Retrofit {
        // Retrofit asks converter factories in the order they were added and uses the first one
        // that accepts a type, so the custom JSON, query and date converters take precedence over
        // the general Moshi one. Call adapters are tried the same way,
        // BackendErrorCallAdapterFactory before RxJava2, whose createAsync variant runs calls
        // through enqueue.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .callFactory(CallFactoryProvider(okHttp))
            .addConverterFactory(JsonConverterFactory(moshi))
            .addConverterFactory(StringQueryConverterFactory(moshi))
            .addConverterFactory(LocalDateConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addConverterFactory(EnumNameConverterFactory.create())
            .addConverterFactory(AsJsonConverterFactory.create(moshi))
            .addCallAdapterFactory(BackendErrorCallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .build()
    }

    @Provides
    fun provideAuthService(retrofit: Retrofit): AccountApi {
        return retrofit.create(AccountApi::class.java)
    }

    @Provides
    fun provideBrandingConfig(): BrandingConfig {
        // This provider is unscoped, so the repository's current config is read again at each
        // injection.
        return BrandingConfigRepository.getInstance().currentConfig
    }

    // Resolves the client from the provider on every call.
    private class CallFactoryProvider(private val okHttp: Provider<OkHttpClient>) : Call.Factory {
        override fun newCall(request: Request): Call {
            return okHttp.get().newCall(request)
        }
    }

    private class CacheDirProvider(private val context: Context) : Function0<File> {
        override fun invoke(): File {
            return context.cacheDir
        }
    }
}
