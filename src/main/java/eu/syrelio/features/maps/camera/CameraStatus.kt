/*
 * Status value with one canCenter flag that defaults to false when omitted.
 */
package eu.syrelio.features.maps.camera

data class CameraStatus(
        val canCenter: Boolean = false
)
