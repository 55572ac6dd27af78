package com.braroto.moversandpackers

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.api.RetrofitFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

/** Walks a logged-in user from the app's start through the move request's screens. */
abstract class MoveTest : BackendTest() {
    lateinit var controller: ActivityController<MainActivity>
    lateinit var main: MainActivity

    fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    fun type(id: Int, value: String) = main.findViewById<TextView>(id).setText(value)

    fun click(id: Int) {
        main.findViewById<View>(id).performClick()
        waitUntil { true }
    }

    fun destination() = NavHostFragment.findNavController(current()).currentDestination!!.id

    fun current(): Fragment =
        (main.supportFragmentManager.findFragmentById(R.id.mainActivity) as NavHostFragment).childFragmentManager.fragments[0]

    /** Home with the device at MG Road, where the user was found, and Hebbal, 11 km north, picked as the destination. */
    fun openHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        deviceAt(LatLng(12.97, 77.59))
        GlobalData.click = "otherLocation"
        GlobalData.destinationLocation = LatLng(13.07, 77.59)
        GlobalData.destinationAddress = "Hebbal"
        GlobalData.sourceAddress = "MG Road"
        launchMain()
        waitUntil { text(R.id.locationDistanceText).isNotEmpty() }
    }

    /** The device's location manager reports [point]. */
    fun deviceAt(point: LatLng) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = point.latitude; longitude = point.longitude; time = System.currentTimeMillis()
        })
    }

    /** Logs the user in and starts the main screen, as the splash does for a stored user. */
    fun launchMain() {
        loggedIn()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
    }

    fun openRequestForm() {
        openHome()
        click(R.id.nextbutton)
        waitForAnswer()
    }

    fun chooseDate(year: Int, month: Int, day: Int) {
        click(R.id.picupdateedit)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { true }
    }

    fun openArticles(weight: String = "600", service: Int = 0) {
        openRequestForm()
        main.findViewById<Spinner>(R.id.sppiner).setSelection(service, false)
        chooseDate(2027, 2, 5)
        type(R.id.approxcargoedit, weight)
        click(R.id.nextbuttonrequest)
    }

    /** Types a quantity into the article row at [row] of the shown tab and taps its Add. */
    fun addQuantity(row: Int, quantity: String) {
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        val item = list.findViewHolderForAdapterPosition(row)!!.itemView
        item.findViewById<TextView>(R.id.numberEdit).text = quantity
        item.findViewById<View>(R.id.addBtn).performClick()
        waitUntil { true }
    }

    /** The logged-in user submits [count] requests, from "MG Road 0" on, through the backend's API as the app does. */
    fun submitted(count: Int) = repeat(count) { i ->
        thread {
            RetrofitFactory.apiService.servicAddResponse("1", "11", "600", "1", "0", "2", "MG Road $i", "Hebbal", "27-03-05",
                """[{"article_id":1,"quantity":"2"},{"article_id":3,"quantity":"1"}]""", "1",
                """{"lat":12.97,"long":77.59}""", """{"lat":13.07,"long":77.59}""").execute()
        }.join()
    }

    /** Logged in, on the main screen, then on [item] of the bottom bar once its list has loaded. */
    fun openFromBottomBar(item: Int) {
        launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = item
        waitUntil { destination() == item }
        waitForAnswer()
    }

    fun openQuote() {
        openArticles()
        addQuantity(0, "2")
        click(R.id.servicenextbutton)
        waitForAnswer()
        assertEquals(R.id.submitRequestFragment, destination())
    }
}
