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
     * Nulls become placeholders, e.g. (null, "x") gives "_x" and ("a", null) gives "a#".
     */
    private fun toKey(key: String?, subKey: String?) =
        (key ?: "_") + (subKey ?: "#")

    fun isShown(key: String?, subKey: String?) = toKey(key, subKey) in shownKeys

    fun markShown(key: String?, subKey: String?) {
        shownKeys += toKey(key, subKey)
    }
}
