/*
 * Builds one User-Agent string at construction from the package name, version code, Android
 * release and SDK level, and version name. Every request then has its User-Agent header replaced
 * with that string.
 */
package eu.syrelio.api.headers

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

class UserAgentInterceptor(context: Context) : Interceptor {

    private val userAgent: String

    init {
        val name: String = context.packageName
        val packageInfo: PackageInfo = context.packageManager.getPackageInfo(name, 0)
        val versionCode = getVersionCode(packageInfo)
        userAgent = "$name/$versionCode (Android; ${Build.VERSION.RELEASE}; ${Build.VERSION.SDK_INT}) Version/${packageInfo.versionName}"
        Timber.e("Initialized user agent as `$userAgent`")
    }

    /**
     * longVersionCode exists only from API 28 (P); older devices fall back to the deprecated int
     * versionCode.
     */
    @Suppress("DEPRECATION")
    private fun getVersionCode(packageInfo: PackageInfo): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Removing first makes this the only User-Agent value, rather than one added alongside a
        // value set earlier.
        return chain.proceed(chain.request().newBuilder()
                                     .removeHeader("User-Agent")
                                     .addHeader("User-Agent", userAgent)
                                     .build())
    }
}
