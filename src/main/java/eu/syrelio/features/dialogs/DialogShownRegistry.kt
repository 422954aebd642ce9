package eu.syrelio.features.dialogs

import eu.syrelio.App

class DialogShownRegistry {
    companion object {
        @JvmStatic
        val instance: DialogShownRegistry
            get() = App.getInstance().appComponent.getDialogsComponent()
    }

    /**
     * Kept in memory only, so marks last as long as this instance.
     */
    private val shownKeys = mutableSetOf<String>()

    /**
     * Key is length-prefixed and subKey marked, so pairs never share a key; nulls become placeholders,
     * e.g. (null, "x") gives "_=x" and ("a", null) gives "1:a#".
     */
    private fun toKey(key: String?, subKey: String?) =
        (key?.let { "${it.length}:$it" } ?: "_") + (subKey?.let { "=$it" } ?: "#")

    fun isShown(key: String?, subKey: String?) = toKey(key, subKey) in shownKeys

    fun markShown(key: String?, subKey: String?) {
        shownKeys += toKey(key, subKey)
    }
}
