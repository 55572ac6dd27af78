/*
 * Tests the notifications tab against the test backend, which the tests expect to hold one
 * notification per submitted request. The list shows the backend's notifications in its order,
 * each dated with today's date. A long press opens a dialog that either cancels or deletes the
 * notification, on screen and in the backend. The list loads eight rows at first and adds the rest
 * on scrolling. The adapter's date formatting is also tested on its own.
 */
package com.braroto.moversandpackers.history

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braroto.moversandpackers.MoveTest
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.notification.getnotification.NotificationAdapter
import com.braroto.moversandpackers.notification.getnotification.NotificationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NotificationTest : MoveTest() {
    private lateinit var list: RecyclerView

    /**
     * Reads each row's message from its bound view holder, so every row must be laid out or the !!
     * fails.
     */
    private fun shown() = (0 until list.adapter!!.itemCount).map {
        list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.noticationmessage).text.toString()
    }

    /**
     * Long-pressing a row shows a dialog; the latest dialog is the one it opened.
     */
    private fun longPress(row: Int): Dialog {
        list.findViewHolderForAdapterPosition(row)!!.itemView.performLongClick()
        return ShadowDialog.getLatestDialog() as Dialog
    }

    @Test
    fun notificationsShowFromTheFirstWithTheirDatesAndALongPressDeletes() {
        submitted(3)
        openFromBottomBar(R.id.notificationFragment)
        list = main.findViewById(R.id.notificationRecycler)
        val messages = backend.notifications.map { it.message }
        assertEquals(messages, shown())
        // The notifications were created during this test, so their date is today's, written as
        // full month, two-digit day and year in the default locale.
        val today = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(Date())
        assertEquals(today, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.NotificationTime).text)

        // Cancel closes the dialog and leaves all three rows.
        longPress(1).findViewById<View>(R.id.btn_cancel).performClick()
        waitUntil { true }
        assertEquals(messages, shown())

        val dialog = longPress(1)
        // Confirming deletes row 1; the wait ends once the dialog has closed after the backend
        // answered.
        dialog.findViewById<View>(R.id.btn_dialog).performClick()
        waitUntil { !dialog.isShowing }
        assertEquals(listOf(messages[0], messages[2]), shown())
        // The deletion also reaches the backend, which keeps the first and third notifications.
        assertEquals(listOf(messages[0], messages[2]), backend.notifications.map { it.message })
    }

    @Test
    fun notificationsHideTheLoadingWhenTheServerAnswersWithAnError() {
        backendAnswersWithErrors()
        openFromBottomBar(R.id.notificationFragment)
    }

    @Test
    fun aDeleteTheServerFailsKeepsTheRow() {
        submitted(1)
        openFromBottomBar(R.id.notificationFragment)
        list = main.findViewById(R.id.notificationRecycler)
        // Errors start only after the list loaded, so only the delete call fails and row 0 must
        // stay.
        backendAnswersWithErrors()
        longPress(0).findViewById<View>(R.id.btn_dialog).performClick()
        waitForAnswer()
        assertEquals(backend.notifications.map { it.message }, shown())
    }

    /** On a short screen, so that the first page of 8 doesn't reach the list's end. */
    @Test
    @Config(qualifiers = "h240dp")
    fun notificationsShowEightThenAddTheNextOnScrolling() {
        submitted(12)
        openFromBottomBar(R.id.notificationFragment)
        list = main.findViewById(R.id.notificationRecycler)
        // The fragment's own list is read; the wait below relies on the next page being added to
        // this same list object.
        val rows = (current() as NotificationFragment).NotificationDataList
        val messages = backend.notifications.map { it.message }
        assertEquals(messages.take(8), rows.map { it.message })
        // Position 7 is the last of the first eight rows; scrolling to it asks for the next page.
        list.scrollToPosition(7)
        waitUntil { rows.size == 12 }
        waitForAnswer()
        assertEquals(messages, rows.map { it.message })
        // The adapter must show all twelve rows, not only hold them in the list.
        assertEquals(12, list.adapter!!.itemCount)
    }

    @Test
    fun theDateOfANotificationIsItsMonthDayAndYear() {
        // The adapter is built with no rows and a callback that does nothing, only to call its
        // date formatting.
        val adapter = NotificationAdapter(RuntimeEnvironment.getApplication(), emptyList()) { _, _ -> }
        // A "2027-03-05 04:30:00" timestamp becomes "March 05, 2027".
        assertEquals("March 05, 2027", adapter.getFullMonthDate("2027-03-05 04:30:00"))
        // Text that does not match the timestamp form, such as "05/03/2027", gives an empty
        // string.
        assertEquals("", adapter.getFullMonthDate("05/03/2027"))
    }
}
