/*
 * Requests Android runtime permissions for one activity and reports the outcome through
 * IsPermissionGrantedInterface. getPermissions asks only for the permissions not yet granted.
 * getPermissionWithDialog first shows an explanation dialog through Helper, whose OK button calls
 * back into getDialogPermission. The activity must forward its own onRequestPermissionsResult to
 * this helper's, which rechecks the permissions and calls the most recently stored callback.
 */
package time.eat.delivery.utils.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.ArrayList
import java.util.HashMap

open class RunTimePermissionHelper(private val mActivity: Activity) {
    /**
     * Replaced on each getPermissions call, so only the latest request's callback receives the
     * result.
     */
    private var isPermissionGrantedInterface: IsPermissionGrantedInterface? = null
    /**
     * Set by getPermissionWithDialog and read later when the dialog's OK runs. It works together
     * with permissionsWithDialog.
     */
    private var permissionInterfaceDialog: IsPermissionGrantedInterface? = null
    private var permissionsWithDialog: ArrayList<String> = arrayListOf()
    fun getPermissions(
        permissionList: List<String>,
        isPermissionGrantedInterface: IsPermissionGrantedInterface
    ) {
        this.isPermissionGrantedInterface = isPermissionGrantedInterface
        val arrayListPermission = ArrayList<String>()
        for (permission in permissionList) {
            if (ContextCompat.checkSelfPermission(
                    mActivity, permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                arrayListPermission.add(permission)
            }
        }
        // An empty list, or one that is already fully granted, skips the system prompt and reports
        // true at once.
        if (arrayListPermission.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                mActivity,
                arrayListPermission.toTypedArray(), REQUEST_CODE_ASK_PERMISSIONS
            )
        } else {
            this.isPermissionGrantedInterface!!.done(true)
        }
    }

    fun openAppInformation(title: String, message: String) {
        Helper.showAppInfo(mActivity, title, message)
    }

    fun getPermissionWithDialog(
        permissionList: List<String>,
        message: String,
        isPermissionGrantedInterface: IsPermissionGrantedInterface
    ) {
        // Copied, so later changes to the caller's list don't alter what OK requests.
        permissionsWithDialog = ArrayList(permissionList)
        permissionInterfaceDialog = isPermissionGrantedInterface
        val granted =
            permissionList.all { Helper.isPermissionGranted(mActivity, it) }
        if (granted.not()) {
            Helper.showInfoDialog(mActivity, message, this)
        } else {
            isPermissionGrantedInterface.done(true)
        }
    }

    internal fun getDialogPermission() {
        // Requires getPermissionWithDialog to have run first, otherwise the !! throws.
        getPermissions(permissionsWithDialog, permissionInterfaceDialog!!)
    }

    /**
     * Rechecks each permission live and ignores the grant values. An empty map, as from an
     * interrupted request, yields false.
     */
    private fun isAllPermissionGranted(perms: Map<String, Int>): Boolean {
        for ((key, _) in perms) {
            if (!Helper.isPermissionGranted(mActivity, key)) {
                return false
            }
        }
        return perms.isNotEmpty()
    }

    companion object {
        const val REQUEST_CODE_ASK_PERMISSIONS = 984
    }

    fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        when (requestCode) {
            // Results for other request codes are ignored, and no callback fires.
            REQUEST_CODE_ASK_PERMISSIONS -> {
                val perms: MutableMap<String, Int> = HashMap()
                // Duplicate names collapse into one map entry. Only the keys matter, since the
                // check re-reads each permission.
                for (i in permissions.indices) {
                    perms[permissions[i]] = grantResults[i]
                }
                if (isAllPermissionGranted(perms)) {
                    isPermissionGrantedInterface?.done(true)
                } else {
                    isPermissionGrantedInterface?.done(false)
                }
            }
        }
    }
}
