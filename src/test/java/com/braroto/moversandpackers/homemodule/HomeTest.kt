/*
 * Tests the home screen's location handling, with geocoding answered by the HostGeocoder shadow.
 * start places the device at MG Road, optionally grants fine location and waits for the address to
 * be shown. pick drags the picker's map and taps Done, and the tests then check the chosen points,
 * addresses and distance kept in GlobalData and on screen. Other tests check that location updates
 * stop after the first fix and pause while home is not shown. The distance and rounding functions
 * are called directly on an unattached fragment.
 */
package com.braroto.moversandpackers.homemodule

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.braroto.moversandpackers.HostGeocoder
import com.braroto.moversandpackers.MoveTest
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.homemodule.home.HomeFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostGeocoder::class])
class HomeTest : MoveTest() {
    /**
     * The same point that deviceAt uses for MG Road, so the map camera and the first fix can be
     * compared with it.
     */
    private val device = LatLng(12.97, 77.59)

    /**
     * Without permission no address will ever appear, so the wait is skipped in that case.
     */
    private fun start(permitted: Boolean = true) {
        if (permitted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        deviceAt(device)
        launchMain()
        if (permitted) waitUntil { text(R.id.edityourlocationtext).isNotEmpty() }
    }

    /**
     * getMapAsync hands the map to a callback; the wait turns that into a return value.
     */
    private fun mapOf(fragment: SupportMapFragment): GoogleMap {
        var map: GoogleMap? = null
        fragment.getMapAsync { map = it }
        waitUntil { map != null }
        return map!!
    }

    /**
     * Sends down, move and up with one timestamp at x 100, shifting y by dy pixels, which the map
     * takes as a drag.
     */
    private fun drag(view: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 100f + dy, MotionEvent.ACTION_UP to 100f + dy)
            .forEach { (action, y) -> view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
    }

    /** Drags the picker's map to a point and taps Done, where the map stopped. */
    private fun pick(button: Int): LatLng {
        click(button)
        assertEquals(R.id.locationyourFragment, destination())
        val mapFragment = current().childFragmentManager.findFragmentById(R.id.location_view) as SupportMapFragment
        val map = mapOf(mapFragment)
        // The picker opens with its camera on the device's position.
        assertEquals(device, map.cameraPosition.target)
        drag(mapFragment.requireView(), 100f)
        main.findViewById<View>(R.id.floatingDone).performClick()
        // The camera target after the drag is the point the picker stored, which the tests compare
        // with GlobalData.
        return map.cameraPosition.target
    }

    /**
     * Only maps that are children of the shown fragment count, so a map left in the activity's own
     * manager is not included.
     */
    private fun homeMaps() = current().childFragmentManager.fragments.filterIsInstance<SupportMapFragment>()

    @Test
    fun withoutPermissionHomeAsksForIt() {
        start(permitted = false)
        // Without the permission, the activity must have asked for fine location and left the
        // address empty.
        assertTrue(shadowOf(main).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        assertEquals("", text(R.id.edityourlocationtext))
    }

    @Test
    fun withPermissionThePositionIsGeocodedAndMarked() {
        start()
        assertEquals(HostGeocoder.addressOf(12.97, 77.59), text(R.id.edityourlocationtext))
        // Exactly one map on home, with one marker at the device.
        assertEquals(listOf(device), mapOf(homeMaps().single()).markers.map { it.position })
    }

    @Test
    fun leavingHomeStopsItsLocationUpdatesAndItsMapAndComingBackStartsThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        openFromBottomBar(R.id.historyFragment)
        // A new fix while the history tab is shown must not be handled, so GlobalData.lat keeps
        // another value.
        deviceAt(LatLng(13.5, 78.0))
        waitUntil { true }
        assertNotEquals(13.5, GlobalData.lat, 0.0)
        main.onSupportNavigateUp()
        // Returning home starts location updates again, and the pending 13.5 fix is applied.
        waitUntil { GlobalData.lat == 13.5 }
        assertEquals(1, homeMaps().size)
        // The home map lives only in the home fragment's child manager, never in the activity's.
        assertTrue(main.supportFragmentManager.fragments.none { it is SupportMapFragment })
    }

    @Test
    fun locationUpdatesStopAfterTheFirstHandledFix() {
        start()
        // A second fix after the first one was handled must change neither the stored latitude nor
        // the shown address.
        deviceAt(LatLng(13.5, 78.0))
        waitUntil { true }
        assertEquals(12.97, GlobalData.lat, 0.0)
        assertEquals(HostGeocoder.addressOf(12.97, 77.59), text(R.id.edityourlocationtext))
    }

    @Test
    fun pickingADestinationShowsBothAddressesAndTheDistance() {
        start()
        val picked = pick(R.id.chooselocation)
        assertEquals(picked, GlobalData.destinationLocation)
        waitUntil { text(R.id.editchooselocation).isNotEmpty() }
        assertEquals(HostGeocoder.addressOf(picked.latitude, picked.longitude), text(R.id.editchooselocation))
        assertEquals(HostGeocoder.addressOf(12.97, 77.59), text(R.id.edityourlocationtext))
        // The 100-pixel drag moves the destination about 4 km from the device, shown as "4 Km".
        assertEquals("4 Km", text(R.id.locationDistanceText))
    }

    @Test
    fun theYourLocationButtonPicksTheSourceOnly() {
        start()
        val destination = GlobalData.destinationLocation
        val picked = pick(R.id.imageaddress)
        // The "your location" button sets the source point and its address.
        assertEquals(picked, GlobalData.sourceLocation)
        assertEquals(HostGeocoder.addressOf(picked.latitude, picked.longitude), GlobalData.sourceAddress)
        assertEquals(destination, GlobalData.destinationLocation)
        // The destination keeps its location and has an empty address.
        assertEquals("", GlobalData.destinationAddress)
    }

    @Test
    fun aPointWithNoAddressIsKeptWithAnEmptyAddress() {
        start()
        HostGeocoder.found = false
        // The flag is set back in finally, so a failed pick cannot leave later tests without
        // addresses.
        val picked = try { pick(R.id.chooselocation) } finally { HostGeocoder.found = true }
        // Without an address the picker still returns to home.
        waitUntil { destination() == R.id.home }
        assertEquals(picked, GlobalData.destinationLocation)
        assertEquals("", GlobalData.destinationAddress)
    }

    @Test
    fun nextOpensTheRequestFormWithBothAddresses() {
        start()
        pick(R.id.chooselocation)
        waitUntil { text(R.id.editchooselocation).isNotEmpty() }
        val from = text(R.id.edityourlocationtext)
        val to = text(R.id.editchooselocation)
        click(R.id.nextbutton)
        waitForAnswer()
        assertEquals(R.id.requestFragment, destination())
        assertEquals(from, main.findViewById<EditText>(R.id.picuplocationedit).text.toString())
        assertEquals(to, main.findViewById<EditText>(R.id.droplocationedit).text.toString())
        // The form gets the distance as a bare number, the "4" of "4 Km".
        assertEquals("4", main.findViewById<EditText>(R.id.approxdistanceedit).text.toString())
    }

    @Test
    fun nextWithoutADestinationSaysSoAndStays() {
        start()
        click(R.id.nextbutton)
        // The toast text is compared as the app spells it.
        assertEquals("Please Select Your Destinatin", ShadowToast.getTextOfLatestToast())
        assertTrue(current() is HomeFragment)
    }

    @Test
    fun distanceIsTheGreatCircleInKilometres() {
        // The fragment is never attached; only its pure functions are called.
        val home = HomeFragment()
        // One degree of latitude is about 111.19 km along a great circle.
        assertEquals(111.19, home.distance(0.0, 0.0, 1.0, 0.0), 0.01)
        // 12.349 becomes 12.34, so the second decimal is cut off, not rounded up.
        assertEquals(12.34, home.roundOffDecimal(12.349), 0.0)
    }
}
