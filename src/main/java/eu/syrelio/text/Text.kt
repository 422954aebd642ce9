/*
 * Describes text that is resolved later against a Context and can be passed through a Parcel. The
 * text can be a formatted string resource, a plural resource, a literal CharSequence or an empty
 * singleton. Callers keep a Text and call resolve only when a Context is at hand. For Res and
 * Quantity, parceling writes the resource id, for Quantity the count, then the argument list via
 * writeValues. Their Parcel constructors read the same fields back in the same order. Arguments
 * must be values Parcel.writeValue supports, otherwise writing throws.
 */
package eu.syrelio.text

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

sealed class Text : Parcelable {
    /** Resolve this [Text] in the given [Context] */
    abstract fun resolve(context: Context): CharSequence

    /**
     * Resolves to the string resource resId formatted with its arguments.
     */
    class Res(private val resId: Int, vararg arguments: Any?) : Text() {
        private val arguments = arguments

        /**
         * Resolve this [Text] in the given [Context].
         *
         * @param context the [Context] to use for resolving resources
         * @return the resolved text
         * @see Text.resolve
         */
        override fun resolve(context: Context): CharSequence {
            return context.getString(resId, *arguments)
        }

        /**
         * Kotlin evaluates the arguments left to right, so resId is read before the argument
         * values, matching the order in writeToParcel.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), *readValues(parcel))

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            writeValues(arguments, dest)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Res

            if (resId != other.resId) return false
            // Arguments are compared element by element rather than by array identity, and
            // hashCode uses the matching content hash so equal instances hash alike.
            if (!arguments.contentEquals(other.arguments)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + arguments.contentHashCode()
            return result
        }

        /**
         * A companion named CREATOR is exposed as the static CREATOR field that Android looks up
         * when unparceling.
         */
        companion object CREATOR : Parcelable.Creator<Res> {
            override fun createFromParcel(parcel: Parcel): Res {
                return Res(parcel)
            }

            override fun newArray(size: Int): Array<Res?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Resolves a plural resource. quantity picks the plural form, while arguments fill the format,
     * so a string that shows the count must also receive it as an argument.
     */
    class Quantity(private val resId: Int, private val quantity: Int, vararg arguments: Any?) :
        Text() {
        private val arguments = arguments

        /**
         * Resolve this [Text] in the given [Context].
         *
         * @param context the [Context] to use for resolving resources
         * @return the resolved text
         * @see Text.resolve
         */
        override fun resolve(context: Context): CharSequence {
            return context.resources.getQuantityString(resId, quantity, *arguments)
        }

        /**
         * Fields are read as resId, then quantity, then the arguments, the same order
         * writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), *readValues(parcel))

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            dest.writeInt(quantity)
            writeValues(arguments, dest)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Quantity

            if (resId != other.resId) return false
            if (quantity != other.quantity) return false
            if (!arguments.contentEquals(other.arguments)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + quantity
            result = 31 * result + arguments.contentHashCode()
            return result
        }


        companion object CREATOR : Parcelable.Creator<Quantity> {
            override fun createFromParcel(parcel: Parcel): Quantity {
                return Quantity(parcel)
            }

            override fun newArray(size: Int): Array<Quantity?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Wraps a literal CharSequence. A null text resolves to an empty string.
     */
    class Raw(private val text: CharSequence?) : Text() {
        /**
         * Resolve this [Text] in the given [Context].
         *
         * @param context the [Context] to use for resolving resources
         * @return the resolved text
         * @see Text.resolve
         */
        override fun resolve(context: Context): CharSequence {
            return text ?: ""
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Uses the CharSequence's own equals, so a String never equals a non-String
            // CharSequence with the same characters.
            if (other is Raw && text == other.text) return true
            return false
        }

        override fun hashCode(): Int {
            return text?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Raw(text=$text)"
        }


        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // TextUtils writes a null marker or the characters along with any parcelable spans,
            // and CHAR_SEQUENCE_CREATOR reads them back, possibly as null.
            TextUtils.writeToParcel(text, parcel, 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Raw> {
            override fun createFromParcel(parcel: Parcel): Raw {
                return Raw(TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Raw?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Empty text held as one shared instance. Blank does not override equals, so comparisons rely
     * on identity, which unparceling keeps by returning that same instance.
     */
    class Blank private constructor(): Text() {
        companion object {
            val empty = Blank()

            /**
             * JvmField exposes CREATOR as a plain static field, which Android needs to find it.
             */
            @JvmField
            val CREATOR = BlankCreator()
        }

        override fun resolve(context: Context): CharSequence {
            return ""
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        class BlankCreator : Parcelable.Creator<Blank?> {
            override fun createFromParcel(parcel: Parcel): Blank? {
                // writeToParcel always writes 1, so any nonzero marker returns the shared instance
                // and 0 yields null.
                return if (parcel.readInt() != 0) empty else null
            }

            override fun newArray(size: Int): Array<Blank?> {
                return arrayOfNulls(size)
            }
        }
    }

    private companion object {
        private fun writeValues(os: Array<out Any?>, parcel: Parcel) {
            // The argument count is stored as one signed byte, so only lists of up to 127
            // arguments can be read back.
            parcel.writeByte(os.size.toByte())
            os.forEach {
                parcel.writeValue(it)
            }
        }

        private fun readValues(parcel: Parcel): Array<Any?> {
            val os = arrayOfNulls<Any>(parcel.readByte().toInt())
            for (i in os.indices) {
                // Values are loaded with this module's class loader, so custom Parcelable
                // arguments must be visible to it.
                os[i] = parcel.readValue(Res::class.java.classLoader)
            }
            return os
        }
    }
}
