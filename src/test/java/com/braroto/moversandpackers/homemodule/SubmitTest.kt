/*
 * Tests the submit screen reached through openQuote with Sofa at 2, over 11 km and 600 kg. The
 * quote's amounts come from the backend and change when packing or material is checked. Submitting
 * stores one request and one notification in the backend, empties UtilityHelper's article lists
 * and shows a dialog whose positive button leads back home.
 */
package com.braroto.moversandpackers.homemodule

import android.app.AlertDialog
import android.content.DialogInterface
import com.braroto.moversandpackers.MoveTest
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.UtilityHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubmitTest : MoveTest() {
    @Test
    fun theQuoteComesFromTheBackendAndFollowsPacking() {
        openQuote()
        // 11 km at 10 and 600 kg at 2, with 10 % tax.
        assertEquals("110.0", text(R.id.DistanceAmount))
        // 600 kg at 2 gives 1200; 110 plus 1200 is 1310, and 10 % tax on that is 131, for 1441 in
        // total.
        assertEquals("1200.0", text(R.id.kilometerAmount))
        assertEquals("0.0", text(R.id.serviceAmount))
        assertEquals("131.0", text(R.id.texAmount))
        assertEquals("1441.0", text(R.id.totalAmount))
        click(R.id.packagebox)
        waitForAnswer()
        assertEquals("200.0", text(R.id.serviceAmount))
        // Packing adds 200: 1510 plus 151 tax makes 1661.
        assertEquals("1661.0", text(R.id.totalAmount))
        click(R.id.materialCheckBox)
        waitForAnswer()
        assertEquals("150.0", text(R.id.materialAmount))
        // Material adds 150: 1660 plus 166 tax makes 1826.
        assertEquals("1826.0", text(R.id.totalAmount))
    }

    @Test
    fun submitStoresTheRequestAndClosingTheDialogReturnsHome() {
        openQuote()
        click(R.id.submitnextbutton)
        // The dialog appears only after the backend has answered the submission.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val request = backend.requests.single().fields
        // Service 0, "Home shifting", is sent as service id 1, and 600 kg as vehicle category 2.
        assertEquals(listOf("1", "1", "11", "600", "2", "MG Road", "Hebbal", "27-03-05"),
            listOf("user_id", "service_id", "kilometers", "kilogram", "vehicle_category_id", "from", "to", "on_date").map { request[it] })
        assertEquals("""[{"article_id":1,"quantity":"2"}]""", request["article_details"])
        // The points picked in openHome arrive as JSON: Hebbal's latitude 13.07 for the
        // destination, MG Road's 12.97 for the source.
        assertEquals(13.07, JSONObject(request["to_location"]!!).getDouble("lat"), 0.0)
        assertEquals(12.97, JSONObject(request["from_location"]!!).getDouble("lat"), 0.0)
        assertEquals(1, backend.notifications.size)
        // After a successful submit the stored article quantities are empty, so the next request
        // starts without articles.
        assertEquals(0, UtilityHelper.itemA.length())
        assertTrue(UtilityHelper.checkQuantity.isEmpty())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        assertEquals(R.id.home, destination())
    }
}
