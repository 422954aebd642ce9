/*
 * Keeps the attribution from the latest deep link until a caller takes it. readAttribution
 * replaces it for each link and records the app id in analytics. takeAttribution hands it out once
 * and clears it.
 */
package eu.syrelio.features.provider

import android.net.Uri
import eu.syrelio.logging.Analytics

class AttributionManager {
    var attribution: Attribution? = null
        private set

    fun takeAttribution(): Attribution? {
        val attribution = this.attribution
        this.attribution = null
        return attribution
    }

    fun readAttribution(data: Uri): Unit = run {
        val appId = data.getQueryParameter("app_id")
        // A link without app_id clears any earlier attribution.
        attribution = if (appId != null) Attribution(appId, data) else null

        if (appId != null) {
            Analytics.getInstance()
                .setStringProperty("UserOrigin", appId)
        }
    }
}
