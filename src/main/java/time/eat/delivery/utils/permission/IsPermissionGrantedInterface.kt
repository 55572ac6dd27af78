package time.eat.delivery.utils.permission

/**
 * Callback telling whether all requested permissions are granted:
 * true if they are, otherwise false
 */
interface IsPermissionGrantedInterface {
    /**
     * Gets true at once, with no prompt, when nothing is missing.
     */
    fun done(isAllPermissionGranted: Boolean)
}
