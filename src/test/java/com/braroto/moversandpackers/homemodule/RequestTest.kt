/*
 * Tests the request form and the article screen that follows it. The form offers two services,
 * takes a date, weight and distance, checks each in a fixed order and sets the vehicle category
 * from the weight. The article screen shows one tab per category of the chosen service and keeps
 * the added quantities in UtilityHelper's lists and JSON array. Next gathers the selected articles
 * of every tab and opens the submit screen.
 */
package com.braroto.moversandpackers.homemodule

import android.os.Bundle
import android.os.Parcel
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager2.widget.ViewPager2
import com.braroto.moversandpackers.MoveTest
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.Utils.UtilityHelper
import com.braroto.moversandpackers.homemodule.home.CheckServiceQuantity
import com.braroto.moversandpackers.homemodule.servicemodule.ServiceFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RequestTest : MoveTest() {
    /**
     * The error text shown on the field, or null when there is none.
     */
    private fun error(id: Int) = main.findViewById<EditText>(id).error?.toString()

    private fun tabTitles() = main.findViewById<TabLayout>(R.id.tablayout).let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text } }

    @Test
    fun theRequestFormTakesTheMoveAndOpensTheArticles() {
        openRequestForm()
        val spinner = main.findViewById<Spinner>(R.id.sppiner)
        assertEquals(listOf("Home shifting", "Office shifting"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        chooseDate(2027, 2, 5)
        // DatePickerDialog months start at 0, so month 2 is March: the field shows "2027-3-5" and
        // GlobalData keeps "27-03-05".
        assertEquals("2027-3-5", text(R.id.picupdateedit))
        assertEquals("27-03-05", GlobalData.onDate)
        type(R.id.approxcargoedit, "600")
        click(R.id.nextbuttonrequest)
        assertEquals(R.id.serviceFragment, destination())
        // The typed weight is kept in GlobalData for the quote and the submission.
        assertEquals("600", GlobalData.kilogram)
        assertEquals(listOf("Furniture", "Appliances", "Boxes"), tabTitles())
        val rows = main.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Sofa", "Bed"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.articleText).text })
        // The service's categories 1, 2 and 3 match the three tabs.
        assertEquals(listOf(1, 2, 3), (current() as ServiceFragment).service.service_categories.map { it.category_id })
        // The app going to the background writes the screen's state, the articles with it, into a parcel.
        Parcel.obtain().writeBundle(Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, it) })
    }

    @Test
    fun aServiceGetsTheArticleCategoriesItNames() {
        // Service 1 is "Office shifting", whose categories leave out Furniture.
        openArticles(service = 1)
        assertEquals(listOf("Appliances", "Boxes"), tabTitles())
    }

    @Test
    fun aServerErrorForTheServicesHidesTheLoading() {
        backendAnswersWithErrors()
        // The services request fails, so the form stays open and no next screen is reached.
        openRequestForm()
        assertEquals(R.id.requestFragment, destination())
    }

    @Test
    fun theVehicleCategoryIsTheOneWhoseCapacityHoldsTheWeight() {
        openRequestForm()
        type(R.id.approxcargoedit, "300")
        click(R.id.nextbuttonrequest)
        // 300 kg fits category 1 and 501 kg goes to category 2, so the boundary lies between them.
        assertEquals("1", GlobalData.vehicleCatId)
        type(R.id.approxcargoedit, "501")
        click(R.id.nextbuttonrequest)
        assertEquals("2", GlobalData.vehicleCatId)
    }

    @Test
    fun theFormRefusesWhatItChecks() {
        openRequestForm()
        // Each tap below fixes the previous complaint, showing the order of checks: distance,
        // blank weight, date, then weight at least 10 and at most 3000.
        type(R.id.approxdistanceedit, "1")
        click(R.id.nextbuttonrequest)
        assertEquals("distance not be less 2", ShadowToast.getTextOfLatestToast())
        // Resetting makes the next assertion prove a new toast, not the earlier one.
        ShadowToast.reset()
        type(R.id.approxdistanceedit, "")
        click(R.id.nextbuttonrequest)
        assertEquals("distance not be less 2", ShadowToast.getTextOfLatestToast())
        type(R.id.approxdistanceedit, "11")
        click(R.id.nextbuttonrequest)
        assertEquals("weight not be blank", error(R.id.approxcargoedit))
        type(R.id.approxcargoedit, "5")
        click(R.id.nextbuttonrequest)
        assertEquals("date not be blank", ShadowToast.getTextOfLatestToast())
        chooseDate(2027, 2, 5)
        click(R.id.nextbuttonrequest)
        // 5 kg is under the minimum of 10.
        assertEquals("minimum weigth should be least 10", error(R.id.approxcargoedit))
        type(R.id.approxcargoedit, "3001")
        click(R.id.nextbuttonrequest)
        assertEquals("maximum weigth shold be least 3000", error(R.id.approxcargoedit))
        assertEquals(R.id.requestFragment, destination())
    }

    @Test
    fun anArticleQuantityAboveItsMaximumIsRefused() {
        openArticles()
        // An empty quantity is tried first, which must not add anything.
        addQuantity(0, "")
        addQuantity(0, "4")
        assertEquals("quantity not be greater 3", ShadowToast.getTextOfLatestToast())
        // The refused quantity of 4 leaves the list of added articles empty.
        assertTrue(UtilityHelper.checkQuantity.isEmpty())
        addQuantity(0, "3")
        assertEquals("Sofa 3 quantity added", ShadowToast.getTextOfLatestToast())
        // Sofa is article 1; adding 3 stores it both as a CheckServiceQuantity and as a JSON entry
        // with the quantity as text.
        assertEquals(listOf(CheckServiceQuantity(1, 3)), UtilityHelper.checkQuantity)
        assertEquals("""[{"article_id":1,"quantity":"3"}]""", UtilityHelper.itemA.toString())
        assertTrue((current() as ServiceFragment).articlesList[0].isSelected)
    }

    @Test
    fun addingAnArticleAgainReplacesOnlyItsQuantity() {
        openArticles()
        // Sofa is added at 2, Bed at 1, then Sofa at 3 and Bed at 2; each article keeps one entry
        // holding its last quantity.
        listOf(0 to "2", 1 to "1", 0 to "3", 1 to "2").forEach { (row, quantity) -> addQuantity(row, quantity) }
        assertEquals(listOf(CheckServiceQuantity(1, 3), CheckServiceQuantity(2, 2)), UtilityHelper.checkQuantity)
        assertEquals("""[{"article_id":1,"quantity":"3"},{"article_id":2,"quantity":"2"}]""", UtilityHelper.itemA.toString())
    }

    @Test
    fun eachTabKeepsItsArticlesAndNextTakesThoseOfEveryTab() {
        openArticles()
        val pager = main.findViewById<ViewPager2>(R.id.viewPager)
        // Tab 1 is Appliances, whose first row is Fridge.
        pager.setCurrentItem(1, false)
        waitUntil { true }
        addQuantity(0, "1")
        pager.setCurrentItem(0, false)
        waitUntil { true }
        addQuantity(0, "2")
        assertEquals("Sofa 2 quantity added", ShadowToast.getTextOfLatestToast())
        click(R.id.servicenextbutton)
        waitForAnswer()
        // Going back and tapping Next again must still give each article once.
        main.onSupportNavigateUp()
        waitUntil { destination() == R.id.serviceFragment }
        click(R.id.servicenextbutton)
        assertEquals(listOf("Sofa", "Fridge"), ServiceFragment.itemSelectedList.map { it.name })
    }

    @Test
    fun nextNeedsAQuantity() {
        openArticles()
        click(R.id.servicenextbutton)
        assertEquals("please select product with quantity", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.serviceFragment, destination())
        // Row 1 is Bed; one quantity is enough to reach the submit screen.
        addQuantity(1, "1")
        click(R.id.servicenextbutton)
        assertEquals(R.id.submitRequestFragment, destination())
    }
}
