/*
 * Checks the runtime permission helper with Robolectric on a plain Activity: which permissions it
 * requests, when it answers its callback, and what its two dialogs do. Tests grant permissions
 * through the application's shadow, call the helper, then read the Activity shadow's last
 * permission request, the latest AlertDialog and the answers the callback has recorded. The helper
 * and these checks share one Activity, so both the permission request and the settings screen it
 * opens show up on that Activity's shadow.
 */
package time.eat.delivery.utils.permission

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class RunTimePermissionHelperTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val helper = RunTimePermissionHelper(activity)
    /**
     * Each done call appends here, so the list keeps the answers in order and stays empty while
     * the helper has not answered.
     */
    private val answers = mutableListOf<Boolean>()
    private val callback = object : IsPermissionGrantedInterface {
        override fun done(isAllPermissionGranted: Boolean) {
            answers.add(isAllPermissionGranted)
        }
    }

    private fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    /**
     * Null when the Activity has made no permission request at all, which is how the tests show
     * that nothing was asked.
     */
    private fun asked() = shadowOf(activity).lastRequestedPermission?.requestedPermissions?.toList()

    private fun press(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Runs what the click left queued on the main looper before the test looks at the outcome.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun itAsksOnlyForWhatIsMissingAndReportsTheAnswer() {
        grant(CAMERA)
        // Camera is already granted, so only location of the two permissions is requested, and no
        // answer comes until a result arrives.
        helper.getPermissions(listOf(CAMERA, ACCESS_FINE_LOCATION), callback)
        assertEquals(listOf(ACCESS_FINE_LOCATION), asked())
        assertEquals(emptyList<Boolean>(), answers)
        helper.onRequestPermissionsResult(RunTimePermissionHelper.REQUEST_CODE_ASK_PERMISSIONS,
            arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        // Location is granted on the shadow before the granted result, so the permission state
        // agrees with what that result reports; the denied result before it gives false.
        grant(ACCESS_FINE_LOCATION)
        helper.onRequestPermissionsResult(RunTimePermissionHelper.REQUEST_CODE_ASK_PERMISSIONS,
            arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // Request code 1 is not the helper's code, and the final list of two answers shows that
        // this call adds none.
        helper.onRequestPermissionsResult(1, arrayOf(ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf(false, true), answers)
    }

    @Test
    fun withNothingMissingItAnswersAtOnce() {
        grant(CAMERA, ACCESS_FINE_LOCATION)
        // Both permissions are held, so neither call requests anything or shows its dialog, and
        // each answers true at once.
        helper.getPermissions(listOf(CAMERA, ACCESS_FINE_LOCATION), callback)
        helper.getPermissionWithDialog(listOf(CAMERA), "Needs the camera", callback)
        assertNull(asked())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(listOf(true, true), answers)
    }

    @Test
    fun theInfoDialogComesFirstAndItsOkAsks() {
        helper.getPermissionWithDialog(arrayListOf(ACCESS_FINE_LOCATION), "Location finds your pickup point", callback)
        // Nothing is requested while the explanation dialog is up; the request follows only from
        // its positive button.
        assertNull(asked())
        assertEquals("Location finds your pickup point", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf(ACCESS_FINE_LOCATION), asked())
    }

    @Test
    fun theAppInformationDialogOpensTheAppsSettingsPage() {
        helper.openAppInformation("Permission needed", "Allow location in the settings")
        press(DialogInterface.BUTTON_POSITIVE)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings screen is opened for this app itself, named by a package: URI.
        assertEquals("package:" + activity.packageName, settings.dataString)
    }
}
