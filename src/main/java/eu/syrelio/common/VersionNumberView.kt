/*
 * A text view that shows the app's version as "name (code)", such as "2.1 (45)". It appends " -
 * DEBUG" for debuggable builds and shows "???" if the package lookup fails.
 */
package eu.syrelio.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.gms.common.annotation.KeepName

@KeepName
@Keep
class VersionNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : AppCompatTextView(context, attrs, R.attr.version_number_style) {

    init {
        readDisplayVersion()
        text = readDisplayVersion()
    }

    private fun readDisplayVersion(): String {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = readVersion(packageInfo)
            // Reflects the installed package's debuggable flag.
            if (packageInfo.applicationInfo.flags.contains(ApplicationInfo.FLAG_DEBUGGABLE)) {
                return "$version - DEBUG"
            }
            return version
        } catch (ex: Exception) {

            return "???"
        }
    }

    private fun readVersion(info: PackageInfo) = "${info.versionName} (${readVersionCode(info)})"

    @Suppress("DEPRECATION")
    private fun readVersionCode(info: PackageInfo) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()

    /**
     * True only when every bit of the flag is set in this value.
     */
    private fun Int.contains(flag: Int) = this and flag == flag


}
