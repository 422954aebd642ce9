/*
 * Adds a SIGNATURE header to each outgoing request. The header value is "1.0:" plus the hex
 * SHA-256 of the URL's encoded query with a fixed salt parameter appended. The salt only enters
 * the hash, and the request URL is sent unchanged.
 */
package eu.syrelio.maps.api

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.security.MessageDigest

class SigningInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        val signature = sign(url)

        return chain.proceed(request.newBuilder().addHeader("SIGNATURE", "1.0:$signature").build())
    }

    private fun sign(url: HttpUrl): String {
        // The hash covers the query string only, not the host or path, and toByteArray encodes it
        // as UTF-8.
        val query = url.newBuilder().addQueryParameter("salt", "SIGNING_SALT_PLACEHOLDER").build().encodedQuery() ?: ""
        val digest = MessageDigest.getInstance("SHA-256")
        return toHex(digest.digest(query.toByteArray()))
    }

    private fun toHex(bytes: ByteArray): String {
        val hexString = StringBuffer()

        for (i in bytes.indices) {
            // Masking with 0xff removes sign extension, so byte -1 gives "ff". Single-digit values
            // are zero-padded, so 0x0a gives "0a", and a 32-byte digest always gives 64 hex
            // characters.
            val hex = Integer.toHexString(0xff and bytes[i].toInt())
            if (hex.length == 1) hexString.append('0')
            hexString.append(hex)
        }

        return hexString.toString()
    }
}
