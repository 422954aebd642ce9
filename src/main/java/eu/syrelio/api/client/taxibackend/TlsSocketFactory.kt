/*
 * Wraps an SSLSocketFactory so that every SSLSocket it creates has TLS 1.2 as its only enabled
 * protocol, and wires that factory into an OkHttp builder. enableTls12 is the entry point: on SDK
 * 16 to 21 it builds a TLSv1.2 SSLContext over the platform's default X509 trust manager, wraps
 * that context's factory in this class and sets matching connection specs. Each createSocket
 * overload forwards to the delegate and passes the socket through enableTls, while the cipher
 * suite lists come straight from the delegate.
 */
package eu.syrelio.api.client.taxibackend

import android.os.Build
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Socket factory that turns on TLS 1.2 on every socket it creates. Android 4.1 to 4.4 support
 * TLS 1.2 but leave it disabled by default; later versions enable it themselves.
 */
class TlsSocketFactory(private val delegate: SSLSocketFactory) : SSLSocketFactory() {

    companion object {
        private val TLS_V12_ONLY = arrayOf("TLSv1.2")

        @JvmStatic
        fun enableTls12(builder: OkHttpClient.Builder): OkHttpClient.Builder {
            // The range is inclusive, so API 21 takes this path as well as 16 to 20; on any other
            // level the builder comes back untouched.
            if (Build.VERSION.SDK_INT in 16..21) {
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // The cast picks the KeyStore overload of init, and a null store makes the factory
                // load the platform's default trusted certificates.
                trustManagerFactory.init(null as KeyStore?)
                // OkHttp needs the trust manager passed next to the socket factory; first throws
                // NoSuchElementException if the platform offers no X509TrustManager.
                val trustManager = trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
                val sslContext = SSLContext.getInstance("TLSv1.2")
                sslContext.init(null, arrayOf(trustManager), null)
                builder.sslSocketFactory(TlsSocketFactory(sslContext.socketFactory), trustManager)
                val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build()
                // Specs are listed in order of preference, with the TLS 1.2 spec first; CLEARTEXT
                // stays in the list because OkHttp rejects plain http URLs whose scheme has no
                // matching spec.
                builder.connectionSpecs(listOf(spec, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
            }
            return builder
        }
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket =
        enableTls(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String?, port: Int): Socket = enableTls(delegate.createSocket(host, port))

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        enableTls(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress?, port: Int): Socket = enableTls(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        enableTls(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls(socket: Socket): Socket {
        if (socket is SSLSocket) {
            // The array replaces the enabled list rather than adding to it, so older protocols are
            // switched off on these sockets; a socket that is not an SSLSocket passes through
            // unchanged.
            socket.enabledProtocols = TLS_V12_ONLY
        }
        return socket
    }
}
