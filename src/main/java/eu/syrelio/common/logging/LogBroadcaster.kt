/*
 * Forwards each log and error call to every registered listener in the order they were added.
 * Adding the same listener twice has no effect.
 */
package eu.syrelio.common.logging

object LogBroadcaster : LogListener {
    override fun logError(ex: Throwable) {
        listeners.forEach { it.logError(ex) }
    }

    override fun log(s: String?) {
        listeners.forEach { it.log(s) }
    }

    @JvmStatic
    fun addListener(listener: LogListener) {
        listeners.add(listener)
    }

    /**
     * A LinkedHashSet keeps insertion order and drops duplicates.
     */
    private val listeners: MutableSet<LogListener> = LinkedHashSet<LogListener>()
}
