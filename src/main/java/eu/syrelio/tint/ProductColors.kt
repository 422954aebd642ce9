package eu.syrelio.tint

/**
 * @param accent (0xFFFFFF for no color)
 * @param foreground (0xFFFFFF for no color)
 */
data class ProductColors(
    val accent: Int,
    val foreground: Int
) {
    companion object {

        /**
         * No accent and no foreground: views keep or regain their original tints.
         */
        val DEFAULT = ProductColors(0xFFFFFF, 0xFFFFFF)

    }
}
