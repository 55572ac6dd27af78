/*
 * Builds the permission dialogs and the grant check used by RunTimePermissionHelper.
 * showInfoDialog explains why permissions are needed and, on OK, hands control back to the helper
 * to launch the system request. showAppInfo instead sends the user to the app's page in system
 * settings. Both dialogs come from one Material-themed builder.
 */
package time.eat.delivery.utils.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat

class Helper {
    companion object {
        fun showAppInfo(activity: Activity, title: String, message: String) {
            // Cancelable. The positive button leaves the app for its settings details screen.
            initAlertDialog(activity).setTitle(title).setCancelable(true)
                .setMessage(message)
                .setNegativeButton("Cancel") { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
                .setPositiveButton("Grant Permisssion") { _: DialogInterface, _: Int ->
                    moveToSetting(activity)
                }.create().show()
        }

        fun showInfoDialog(
            activity: Activity,
            message: String,
            runTimePermissionHelper: RunTimePermissionHelper
        ) {
            // Not cancelable, so the user must pick a button. OK dismisses the dialog before
            // asking the helper to request the stored permissions.
            initAlertDialog(activity).setTitle("App Info").setCancelable(false)
                .setMessage(message)
                .setNegativeButton("Cancel") { di: DialogInterface, _: Int ->
                    di.dismiss()
                }
                .setPositiveButton("OK") { di: DialogInterface, _: Int ->
                    di.dismiss()
                    runTimePermissionHelper.getDialogPermission()
                }.create().show()
        }

        //Alert Dialog Init For Activity
        private fun initAlertDialog(mContext: Context): AlertDialog.Builder {
            return AlertDialog.Builder(
                mContext, android.R.style.Theme_Material_Dialog
            )
        }

        fun isPermissionGranted(context: Context, permission: String): Boolean {
            // True only when the check returns PERMISSION_GRANTED. Any other result gives false.
            return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context, permission
            )
        }

        private fun moveToSetting(activity: Activity) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The package URI points the settings action at this app's own details page.
            intent.data = Uri.parse("package:" + activity.packageName)
            // These flags start settings in a new task, hide it from recents and keep no history
            // entry for it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            activity.startActivity(intent)
        }
    }
}
