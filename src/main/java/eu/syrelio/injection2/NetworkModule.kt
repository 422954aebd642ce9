/*
 * Dagger bindings for a user's networking: an OkHttp client built from the injected base client, a
 * Retrofit TaxiApi that sends each call through it, and a per-user Moshi, file cache and shared
 * preferences. The @UserScope bindings are kept once per scoped component. The user id picks the
 * cache directory and the preferences file name, so users do not share them.
 */
package eu.syrelio.injection2

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import eu.syrelio.api.StringQueryConverterFactory
import eu.syrelio.api.adapter.AddressAdapter
import eu.syrelio.api.adapter.LocalDateConverterFactory
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.client.taxibackend.BackendErrorCallAdapterFactory
import eu.syrelio.api.converter.AsJsonConverterFactory
import eu.syrelio.api.converter.EnumNameConverterFactory
import eu.syrelio.api.headers.AuthTokenInterceptor
import eu.syrelio.api.headers.MessageIdInterceptor
import eu.syrelio.common.cache.CacheFactory
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import javax.inject.Provider
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
class NetworkModule {

    @Provides
    fun provideApiService(
        @BaseUrl baseUrl: String,
        @UserOkHttp okHttp: Provider<OkHttpClient>,
        moshi: Moshi
    ): TaxiApi {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .callFactory { okHttp.get().newCall(it) }
            .addConverterFactory(StringQueryConverterFactory(moshi)) // String wrapper API result
            .addConverterFactory(LocalDateConverterFactory())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addConverterFactory(EnumNameConverterFactory.create())
            .addConverterFactory(AsJsonConverterFactory.create(moshi)) // JSON object wrapped in String
            .addCallAdapterFactory(BackendErrorCallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            .build()
            .create(TaxiApi::class.java)
    }

    @Provides
    @UserScope
    @UserOkHttp
    fun provideOkHttpClient(
        okhttp: OkHttpClient,
        context: Context,
        userInterceptor: AuthTokenInterceptor
    ): OkHttpClient {
        // newBuilder starts from the base client's settings. The interceptors run in the order
        // added, so the message id one runs before the auth token one.
        return okhttp.newBuilder()
            .apply {
                addInterceptor(MessageIdInterceptor())
                addInterceptor(userInterceptor)
                connectTimeout(12, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
            }
            .build()
    }

    @Provides
    @UserScope
    fun provideUserCache(context: Context, @UserId userId: String, moshi: Moshi) =
        CacheFactory(context, moshi) { File(context.cacheDir, userId) }

    @Provides
    @UserScope
    fun provideMoshi(moshi: Moshi, addressAdapter: AddressAdapter): Moshi =
        moshi.newBuilder()
            .add(addressAdapter)
            .build()

    @Provides
    @UserScope
    @UserPreferences
    fun provideUserPreferences(context: Context, @UserId userId: String): SharedPreferences =
        context.getSharedPreferences("user-$userId", Context.MODE_PRIVATE)

}
