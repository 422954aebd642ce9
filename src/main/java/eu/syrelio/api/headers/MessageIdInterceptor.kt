/*
 * Gives every outgoing request an MBMSGID header and strips the HashBody marker header. Requests
 * with no body or no marker get a fresh random UUID. For the rest, the body is read into memory
 * and its MD5 becomes a key into a shared map, so identical bodies reuse one id for five minutes.
 */
package eu.syrelio.api.headers

import android.os.SystemClock
import android.util.Base64
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.buffer
import okio.sink
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

class MessageIdInterceptor : Interceptor {

    private val messageDigest = MessageDigest.getInstance("MD5")

    /**
     * Key is the Base64 MD5 of a body; an entry older than five minutes gets a new id on its next
     * lookup. Access is synchronized on the map.
     */
    private val messageIds = HashMap<String, MessageId>()

    private fun setMessageId(request: Request.Builder, uid: UUID = UUID.randomUUID()): Request.Builder {
        request.removeHeader("HashBody")
            .addHeader("MBMSGID", uid.toString())
        return request
    }

    private fun hashBodyRequest(body: RequestBody, request: Request): Request {
        val buffer = readBody(body)
        // The request is rebuilt with a body made from the bytes just read, so the bytes that were
        // hashed are the bytes that are sent.
        val hashedBody = RequestBody.create(body.contentType(), buffer)

        return setMessageId(request.newBuilder(), getMessageId(buffer).uid)
            .method(request.method(), hashedBody)
            .build()
    }

    private fun getMessageId(buffer: ByteArray): MessageId {
        val key = md5Base64(buffer)

        // identical bodies reuse their message id for five minutes
        synchronized(messageIds) {
            var result = messageIds[key]
            if (result == null || !result.isFresh(5, TimeUnit.MINUTES)) {
                result = MessageId()
                messageIds[key] = result
            }
            return result
        }
    }

    private fun md5Base64(buffer: ByteArray): String {
        // MessageDigest keeps internal state, so the shared instance is locked while it digests
        // and resets.
        val digest = synchronized(messageDigest) {
            val hashed = messageDigest.digest(buffer)
            messageDigest.reset()
            hashed
        }

        val result = Base64.encode(digest, 0)
        return String(result, Charset.forName("UTF-8"))
    }

    private fun readBody(body: RequestBody): ByteArray {
        val contentLength = body.contentLength()
        // contentLength is -1 when the length is unknown; zero or -1 falls back to a 32-byte
        // starting capacity.
        val outputStream = ByteArrayOutputStream(if (contentLength > 0) contentLength.toInt() else 32)

        val sink = outputStream.sink().buffer()
        body.writeTo(sink)
        // Closing flushes the buffered sink into the stream before its bytes are taken.
        sink.close()

        return outputStream.toByteArray()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body()
        val msgIdRequest = when {
            body == null || request.header("HashBody") == null -> {
                setMessageId(request.newBuilder())
                    .build()
            }
            else -> {
                hashBodyRequest(body, request)
            }
        }

        return chain.proceed(msgIdRequest)
    }

    private data class MessageId(val uid: UUID = UUID.randomUUID(), val timestamp: Long = now()) {

        /**
         * Example: an id created at elapsed time 1,000 ms with a five-minute window stays fresh
         * through 301,000 ms inclusive.
         */
        fun isFresh(time: Long, unit: TimeUnit): Boolean = timestamp + unit.toMillis(time) >= now()

        companion object {
            private fun now(): Long = SystemClock.elapsedRealtime()
        }
    }

}
