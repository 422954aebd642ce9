/*
 * Computes a Base64 SHA-256 signature for a request from selected header values, the request
 * content and the secret, in that order. The content is the serialized body, or the URL query
 * string when there is no body.
 */
package eu.syrelio.api

import okhttp3.Request
import okio.Buffer
import okio.ByteString.Companion.toByteString
import timber.log.Timber
import java.security.DigestException
import java.security.MessageDigest

class RequestSigner(private val secret: String) {

    fun sign(request: Request): String {
        val buffer = Buffer()
        val body = request.body()
        if (body != null) {
            body.writeTo(buffer)
        } else {
            // Without a body the query string is the signed content; when there is neither, the
            // content is empty.
            request.url().query()?.let { buffer.write(it.toByteArray()) }
        }
        val content = buffer.readByteArray()
        val digest = MessageDigest.getInstance("SHA-256")
        return try {
            // Changing this list or its order changes every signature. Absent headers are skipped,
            // and a header with several values is hashed once as their comma-separated join.
            for (headerName in listOf("MBMSGID", "MBVERSION", "MBZENTRALE", "User-Agent")) {
                val headerValues = request.headers().values(headerName)
                if (headerValues.isNotEmpty()) {
                    val value = headerValues.joinToString(separator = ", ")
                    Timber.d("Encoding $headerName `$value`")
                    digest.update(value.toByteArray())
                }
            }
            Timber.d("Encoding content `${content.toString(Charsets.UTF_8)}`")
            digest.update(content)
            Timber.d("Encoding secret `****`")
            // The secret goes in last and is masked in the log, unlike the headers and content.
            digest.update(secret.toByteArray())

            val hashBytes = digest.digest()

            val hash = hashBytes.toByteString().base64()
            Timber.d("Digest `$hash`")
            hash
        } catch (e: CloneNotSupportedException) {
            throw DigestException("couldn't make digest of partial content")
        }
    }

}
