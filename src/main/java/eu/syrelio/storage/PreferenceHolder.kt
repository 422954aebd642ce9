package eu.syrelio.storage

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Base class for preference storage. This automatically loads and stores
 * values when interacting with the associated preferences storage.
 */
abstract class PreferenceHolder(preferences: SharedPreferences) {
    /**
     * Shared preferences instance.
     *
     * This is protected to allow delegates to access it.
     */
    protected val preferences: SharedPreferences = preferences

    /**
     * Preference storage for booleans.
     *
     * @param key Name of the preferences value.
     * @param default Default value.
     */
    protected fun booleanPreference(key: String, default: Boolean): ReadWriteProperty<PreferenceHolder, Boolean> {
        return BooleanPreference(key, default)
    }
    /**
     * Preference storage for integers.
     *
     * @param key Name of the preferences value.
     * @param default Default value. Defaults to 0.
     */
    protected fun intPreference(key: String, default: Int = 0): ReadWriteProperty<PreferenceHolder, Int> {
        // An unset key reads as the given default, 0 if none is passed.
        return IntPreference(key, default)
    }
    /**
     * Preference storage for longs.
     *
     * @param key Name of the preferences value.
     * @param default Default value. Defaults to 0.
     */
    protected fun longPreference(key: String, default: Long = 0): ReadWriteProperty<PreferenceHolder, Long> {
        return LongPreference(key, default)
    }
    /**
     * Preference storage for strings. Default value is null.
     */
    protected fun stringPreference(key: String): ReadWriteProperty<PreferenceHolder, String?> {
        // An unset key reads as null. Assigning null removes it.
        return StringPreference(key, null)
    }
    /**
     * Preference storage for strings with given default.
     *
     * @param key Name of the preferences value.
     * @param default Default value.
     */
    protected fun stringPreferenceWithDefault(key: String, default: String): ReadWriteProperty<PreferenceHolder, String> {
        return StringPreference(key, default)
    }
    /**
     * Preference storage for string sets.
     *
     * @param key Name of the preferences value.
     */
    protected fun stringSetPreference(key: String): ReadWriteProperty<PreferenceHolder, Set<String>> {
        return StringSetPreference(key)
    }

    /**
     * T lets one class serve both the nullable String? delegate and the String delegate with a
     * non-null default.
     */
    private class StringPreference<T>(
        private val key: String,
        private val defaultValue: T
    ) : ReadWriteProperty<PreferenceHolder, T> {

        /**
         * An absent key yields defaultValue. With a null default the result is null.
         */
        override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>)
            = thisRef.preferences.getString(key, defaultValue as String?) as T

        @Suppress("USELESS_CAST")
        override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T) {
            // Writing null removes the key, so the next read returns defaultValue again. apply()
            // updates memory at once and writes to disk in the background.
            thisRef.preferences.edit().putString(key, value as String?).apply()
        }
    }

    /**
     * The getter never returns null. An absent key reads as an empty set.
     */
    private class StringSetPreference(private val key: String) : ReadWriteProperty<PreferenceHolder, Set<String>> {
        override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>) =
            thisRef.preferences.getStringSet(key, null) ?: emptySet()

        override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: Set<String>) {
            thisRef.preferences.edit().putStringSet(key, value).apply()
        }
    }

    /**
     * Delegates hold only the key and the default, and every access goes through
     * thisRef.preferences, so no value is cached here.
     */
    private class LongPreference(private val key: String, private val defaultValue: Long) : ReadWriteProperty<PreferenceHolder, Long> {
        override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>) =
            thisRef.preferences.getLong(key, defaultValue)

        override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: Long) {
            thisRef.preferences.edit().putLong(key, value).apply()
        }

    }

    private class BooleanPreference(private val key: String, private val defaultValue: Boolean): ReadWriteProperty<PreferenceHolder, Boolean> {
        override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>) =
            thisRef.preferences.getBoolean(key, defaultValue)

        override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: Boolean) {
            thisRef.preferences.edit().putBoolean(key, value).apply()
        }

    }

    private class IntPreference(private val key: String, private val defaultValue: Int) : ReadWriteProperty<PreferenceHolder, Int> {
        override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>) =
            thisRef.preferences.getInt(key, defaultValue)

        override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: Int) {
            thisRef.preferences.edit().putInt(key, value).apply()
        }
    }
}
