package eu.syrelio.features.location

/**
 * Signals that neither fine nor coarse location permission is granted, so no location can be
 * observed.
 */
object MissingPermissionException : SecurityException("Location permission not granted")
