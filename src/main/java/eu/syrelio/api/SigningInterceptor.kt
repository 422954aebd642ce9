/*
 * OkHttp interceptor that asks RequestSigner for a signature and forwards the request with it as
 * the MBSIGNATURE header, or unchanged when the signature is empty.
 */
package eu.syrelio.api

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SigningInterceptor(private val signer: RequestSigner) : Interceptor {

    private fun sign(request: Request): Request {
        val signature = signer.sign(request)
        return if (signature.isEmpty()) {
            // an empty signature leaves the request unsigned
            request
        } else {
            request.newBuilder()
                .addHeader("MBSIGNATURE", signature)
                .build()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(sign(request))
    }

}
