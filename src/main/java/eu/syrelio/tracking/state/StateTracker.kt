package eu.syrelio.tracking.state

/**
 * Injected into the order confirmation and the pre-order detail; neither screen calls a member of
 * it yet.
 */
class StateTracker
