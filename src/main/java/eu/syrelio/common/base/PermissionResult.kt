/*
 * Holds the outcome of one permission request, with per-permission codes 0 granted, 1 denied and 2
 * permanently denied, as BaseActivity writes them. Both summary flags are worked out once in init.
 */
package eu.syrelio.common.base

class PermissionResult(
    val requestCode: Int,
    val permissions: Array<String>,
    val grantResults: IntArray
) {
    val isAllGranted: Boolean
        get() = allGranted

    val isAnyPermanentlyDenied: Boolean
        get() = anyDenied

    private val allGranted: Boolean
    private val anyDenied: Boolean

    init {
        var temp: Boolean = true
        // An empty grantResults array leaves allGranted true. For example, [0, 1] makes it false.
        for (result in grantResults) {
            if (result != PERMISSION_GRANTED) {
                temp = false
                break
            }
        }
        allGranted = temp

        temp = false
        // This is true only if some code is 2. For example, [1, 2] makes it true and [1] keeps it
        // false.
        for (result in grantResults) {
            if (result == PERMISSION_PERMANENTLY_DENIED) {
                temp = true
                break
            }
        }
        anyDenied = temp
    }

    companion object {
        const val PERMISSION_GRANTED: Int = 0
        const val PERMISSION_DENIED: Int = 1
        const val PERMISSION_PERMANENTLY_DENIED: Int = 2
    }
}
