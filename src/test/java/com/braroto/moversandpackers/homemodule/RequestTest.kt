package com.braroto.moversandpackers.homemodule

import android.widget.EditText
import android.widget.Spinner
import com.braroto.moversandpackers.MoveTest
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.Utils.UtilityHelper
import com.braroto.moversandpackers.homemodule.home.CheckServiceQuantity
import com.braroto.moversandpackers.homemodule.menuFragment.MenuFragment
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
    private fun error(id: Int) = main.findViewById<EditText>(id).error?.toString()

    @Test
    fun theRequestFormTakesTheMoveAndOpensTheArticles() {
        openRequestForm()
        val spinner = main.findViewById<Spinner>(R.id.sppiner)
        assertEquals(listOf("Home shifting", "Office shifting"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        chooseDate(2027, 2, 5)
        assertEquals("2027-3-5", text(R.id.picupdateedit))
        assertEquals("27-03-05", GlobalData.onDate)
        type(R.id.approxcargoedit, "600")
        click(R.id.nextbuttonrequest)
        assertEquals(R.id.serviceFragment, destination())
        assertEquals("600", GlobalData.kilogram)
        val tabs = main.findViewById<TabLayout>(R.id.tablayout)
        assertEquals(listOf("Furniture", "Appliances", "Boxes"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("Sofa", "Bed"), MenuFragment.articleListItem.map { it.name })
    }

    @Test
    fun theVehicleCategoryIsTheOneWhoseCapacityHoldsTheWeight() {
        openRequestForm()
        type(R.id.approxcargoedit, "300")
        click(R.id.nextbuttonrequest)
        assertEquals("1", GlobalData.vehicleCatId)
        type(R.id.approxcargoedit, "501")
        click(R.id.nextbuttonrequest)
        assertEquals("2", GlobalData.vehicleCatId)
    }

    @Test
    fun theFormRefusesWhatItChecks() {
        openRequestForm()
        type(R.id.approxdistanceedit, "1")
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
        assertEquals("minimum weigth should be least 10", error(R.id.approxcargoedit))
        type(R.id.approxcargoedit, "3001")
        click(R.id.nextbuttonrequest)
        assertEquals("maximum weigth shold be least 3000", error(R.id.approxcargoedit))
        assertEquals(R.id.requestFragment, destination())
    }

    @Test
    fun anArticleQuantityAboveItsMaximumIsRefused() {
        openArticles()
        addQuantity(0, "4")
        assertEquals("quantity not be greater 3", ShadowToast.getTextOfLatestToast())
        assertTrue(UtilityHelper.checkQuantity.isEmpty())
        addQuantity(0, "3")
        assertEquals("Sofa 3 quantity added", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(CheckServiceQuantity(1, 3)), UtilityHelper.checkQuantity)
        assertEquals("""[{"article_id":1,"quantity":"3"}]""", UtilityHelper.itemA.toString())
        assertTrue(MenuFragment.articleListItem[0].isSelected)
    }

    @Test
    fun nextNeedsAQuantity() {
        openArticles()
        click(R.id.servicenextbutton)
        assertEquals("please select product with quantity", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.serviceFragment, destination())
        addQuantity(1, "1")
        click(R.id.servicenextbutton)
        assertEquals(R.id.submitRequestFragment, destination())
    }
}
