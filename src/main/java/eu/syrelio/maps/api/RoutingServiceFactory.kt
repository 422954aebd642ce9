/*
 * Builds the Retrofit implementation of GoogleApi. Every request is signed by SigningInterceptor,
 * Position2 parameters are formatted as "lat,lon", and Polyline-annotated JSON fields are decoded
 * into positions.
 */
package eu.syrelio.maps.api

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object RoutingServiceFactory {
    fun create(
        moshi: Moshi,
        baseUrl: String,
        okHttp: OkHttpClient
    ): GoogleApi {
        // newBuilder copies the passed client's setup, so the interceptor is added only to this
        // copy and the caller's client is left unchanged.
        val httpClient = okHttp.newBuilder()
        httpClient.addInterceptor(SigningInterceptor())
        val client = httpClient.build()

        // The same copy-and-extend approach is applied to Moshi, adding polyline decoding only for
        // this service.
        val moshi = moshi.newBuilder()
            .add(MoshiPolylineAdapterFactory())
            .build()

        return Retrofit.Builder().apply {
            baseUrl(baseUrl)
            client(client)
            // createAsync makes Retrofit enqueue calls on OkHttp's dispatcher instead of executing
            // them on the subscribing thread.
            addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
            // Retrofit consults converter factories in the order they are added.
            addConverterFactory(LatLngQueryConverterFactory())
            addConverterFactory(MoshiConverterFactory.create(moshi))
        }.build().create(GoogleApi::class.java)
    }
}
