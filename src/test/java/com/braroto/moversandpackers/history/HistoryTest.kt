/*
 * Tests the request history list and its details screen against the test backend. Requests are
 * first submitted through the API, then the history tab is opened from the bottom bar. The list
 * shows ten rows at first and loads the rest once it is scrolled to its end. Some tests stop the
 * backend or make it answer with errors to run the failure paths. Others open a row's details,
 * check its quoted amounts and open the dialog of its articles.
 */
package com.braroto.moversandpackers.history

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braroto.moversandpackers.MoveTest
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.historyFragment.RequestHistoryAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HistoryTest : MoveTest() {
    /**
     * Reads the adapter's own list rather than the views, so rows count even when they are not
     * bound on screen.
     */
    private fun rows(list: RecyclerView) = (list.adapter as RequestHistoryAdapter).list

    @Test
    fun historyShowsTenRequestsThenAppendsTheNextOnScrolling() {
        submitted(12)
        openFromBottomBar(R.id.historyFragment)
        val list = main.findViewById<RecyclerView>(R.id.serviceRequestRecycler)
        // Twelve requests are stored but only the first ten, "MG Road 0" to "MG Road 9", form the
        // first page.
        assertEquals((0 until 10).map { "MG Road $it" }, rows(list).map { it.from })
        // Position 9 is the last row of the first page; reaching it asks for the next page, which
        // adds the remaining two.
        list.scrollToPosition(9)
        waitUntil { rows(list).size == 12 }
        waitForAnswer()
        assertEquals((0 until 12).map { "MG Road $it" }, rows(list).map { it.from })
        // Invoice ids must come in the backend's own order, so appending keeps the pages in
        // sequence.
        assertEquals(backend.requests.map { it.invoiceId }, rows(list).map { it.invoice_id })
    }

    /**
     * No assertion of its own: the test passes if the history screen opens and the waits end with
     * the backend stopped.
     */
    @Test
    fun historyHidesItsLoadingWhenTheBackendIsDown() {
        backend.stop()
        openFromBottomBar(R.id.historyFragment)
    }

    @Test
    fun historyHidesItsLoadingWhenTheBackendAnswersWithAnError() {
        backendAnswersWithErrors()
        openFromBottomBar(R.id.historyFragment)
    }

    @Test
    fun historyKeepsItsRowsWhenTheAppComesBackFromTheBackground() {
        submitted(3)
        openFromBottomBar(R.id.historyFragment)
        // Runs the activity through the lifecycle of going to the background and back, then checks
        // that the three rows are still shown.
        controller.pause().stop().start().resume()
        waitUntil { true }
        assertEquals((0 until 3).map { "MG Road $it" }, rows(main.findViewById(R.id.serviceRequestRecycler)).map { it.from })
    }

    private fun openDetails(row: Int) {
        val list = main.findViewById<RecyclerView>(R.id.serviceRequestRecycler)
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.orderDetails).performClick()
        waitUntil { destination() == R.id.historyDetailsFragment }
        waitForAnswer()
    }

    @Test
    fun detailsHideTheirLoadingWhenTheServerDoesNotKnowTheRequest() {
        submitted(1)
        openFromBottomBar(R.id.historyFragment)
        // Clearing the stored requests after the list has loaded leaves the row on screen but
        // makes the details request ask for an id the backend no longer has.
        backend.requests.clear()
        openDetails(0)
    }

    @Test
    fun detailsHideTheirLoadingWhenTheServerAnswersWithAnError() {
        submitted(1)
        openFromBottomBar(R.id.historyFragment)
        // Errors are switched on only after the list loaded, so the details call is the one that
        // fails.
        backendAnswersWithErrors()
        openDetails(0)
    }

    @Test
    fun aRowOpensItsDetailsAndTheirArticles() {
        submitted(2)
        openFromBottomBar(R.id.historyFragment)
        openDetails(1)
        // Row 1 is the second submitted request, so its invoice id is backend.requests[1]'s.
        assertEquals(backend.requests[1].invoiceId, text(R.id.invoiceId))
        // 11 km at 10, 600 kg at 2, packing 200, 10 % tax, as quoted when it was submitted.
        assertEquals(listOf("MG Road 1", "Hebbal", "27-03-05", "600", "110", "1200", "200", "0", "151", "1661"),
            listOf(R.id.fromLocation, R.id.toLocation, R.id.onDate, R.id.totalWeightText, R.id.kilometerAmountText,
                R.id.kilogramAmountText, R.id.packingChargeText, R.id.packingAmountText, R.id.taxText, R.id.totalAmount).map { text(it) })
        click(R.id.checkProductDetails)
        // The articles dialog is the most recent one shown after the tap.
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        val articles = dialog.findViewById<RecyclerView>(R.id.detialRecycler)
        // The request was submitted with article 1 at quantity 2 and article 3 at quantity 1,
        // which show as "Sofa 2" and "Fridge 1".
        assertEquals(listOf("Sofa 2", "Fridge 1"), (0 until articles.adapter!!.itemCount).map { row ->
            val item = articles.findViewHolderForAdapterPosition(row)!!.itemView
            item.findViewById<TextView>(R.id.productName).text.toString() + " " + item.findViewById<TextView>(R.id.productqty).text
        })
        dialog.findViewById<View>(R.id.cancel).performClick()
        // The cancel button closes the articles dialog.
        assertFalse(dialog.isShowing)
    }
}
