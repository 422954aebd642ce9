/*
 * Wraps an optional value together with the Class it was created for, so two queries are equal
 * only when both the class and the value match. Instances come only from the create factory.
 */
package eu.syrelio.api

class JsonQuery<out T> private constructor(private val type: Class<out T>, private val value: T?) {

    companion object Factory {
        fun <T> create(clazz: Class<T>, value: T?): JsonQuery<T> {
            return JsonQuery(clazz, value)
        }
    }

    fun getValue(): T? {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as JsonQuery<*>
        if (type != other.type) {
            return false
        }
        return value == other.value
    }

    override fun hashCode(): Int {
        // The hash combines type and value the same way equals compares them, and a null value
        // hashes as 0.
        var result = type.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

}
