/*
 * Robolectric tests of MainActivity's toolbar, drawer, bottom bar, step bar and offline handling.
 * The tests move through the app with the bottom bar or MoveTest's request-form helpers. They then
 * check the toolbar title, whether its icon is at the Up end, and which views are shown. The
 * connectivity tests set the shadow ConnectivityManager's active network and send
 * CONNECTIVITY_CHANGE. Then they read which activity was started and with which flags.
 */
package com.braroto.moversandpackers

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : MoveTest() {
    /**
     * A getter, so each read looks the toolbar up again.
     */
    private val toolbar get() = main.findViewById<Toolbar>(R.id.toolbaar)

    /** Whether the toolbar's icon is the Up arrow rather than the drawer's. */
    private fun up() = (toolbar.navigationIcon as DrawerArrowDrawable).progress == 1f

    /**
     * Visibilities come back in the order of the ids given, to compare with a list in that same
     * order.
     */
    private fun shown(vararg ids: Int) = ids.map { main.findViewById<View>(it).visibility }

    @Test
    fun theBottomBarOpensEachPlaceWithItsLabelAndUpAwayFromHome() {
        openFromBottomBar(R.id.home)
        assertEquals("Home", toolbar.title.toString())
        assertEquals(false, up())
        // Each pair is a bottom bar item and the toolbar title expected for it. Every pass goes up
        // to home again before the next.
        for ((item, label) in listOf(R.id.historyFragment to "History", R.id.notificationFragment to "Notifications",
                R.id.profileFragment to "Profile")) {
            main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = item
            waitUntil { destination() == item }
            assertEquals(label, toolbar.title.toString())
            assertTrue(up())
            // The bottom bar is hidden everywhere except home.
            assertEquals(View.GONE, main.findViewById<View>(R.id.bottomNavigationView).visibility)
            main.onSupportNavigateUp()
            waitUntil { destination() == R.id.home }
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomNavigationView).visibility)
        }
    }

    @Test
    fun onHomeTheToolbarButtonOpensTheDrawer() {
        openFromBottomBar(R.id.home)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // Robolectric draws nothing, so the drawer's slide is run to its end by hand.
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer)
        // Idling for a second lets the drawer's posted callbacks run before the scroll is
        // finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        drawer.computeScroll()
        waitUntil { drawer.isDrawerOpen(GravityCompat.START) }
    }

    @Test
    fun theStepBarFollowsTheMoveRequest() {
        openRequestForm()
        // With the form open, the step frame and first step show and the bottom bar is gone.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), shown(R.id.framelayout, R.id.step1, R.id.bottomNavigationView))
        chooseDate(2027, 2, 5)
        type(R.id.approxcargoedit, "600")
        click(R.id.nextbuttonrequest)
        // After the first step, step3 is INVISIBLE, not GONE, so it keeps its place in the bar.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.INVISIBLE), shown(R.id.step1View, R.id.step2, R.id.step3))
        addQuantity(0, "1")
        click(R.id.servicenextbutton)
        waitForAnswer()
        // Once the service answer is handled, the second step is marked done and step3 shows.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), shown(R.id.step2View, R.id.step3))
        // Three Up steps walk back through the three screens the request flow opened.
        main.onSupportNavigateUp()
        main.onSupportNavigateUp()
        main.onSupportNavigateUp()
        waitUntil { destination() == R.id.home }
        // Back on home, the step frame is gone, the steps are hidden and the bottom bar returns.
        assertEquals(listOf(View.GONE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE),
            shown(R.id.framelayout, R.id.step1, R.id.step3, R.id.bottomNavigationView))
    }

    private fun network(connected: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        // Connected gives a CONNECTED Wi-Fi NetworkInfo. Otherwise it is null, which
        // isNetworkConnected reads as not connected.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(if (connected)
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) else null)
        // The change is announced by this broadcast. The single looper pass lets receivers run
        // before the caller checks.
        app.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        waitUntil { true }
    }

    @Test
    fun losingTheConnectionOpensTheOfflineScreenAndGettingItBackLeavesIt() {
        openFromBottomBar(R.id.home)
        network(connected = false)
        // nextStartedActivity takes the intent off Robolectric's list, so each start is read once.
        val offlineIntent = shadowOf(main).nextStartedActivity
        assertEquals(NoInternetConnection::class.java.name, offlineIntent.component!!.className)
        // While the offline screen is on top, a later broadcast reaches it instead of stacking another.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, offlineIntent.flags)
        // The offline screen is built from the same intent the main screen started.
        val offline = Robolectric.buildActivity(NoInternetConnection::class.java, offlineIntent).setup().get()
        network(connected = true)
        val back = shadowOf(offline).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // The main screen beneath is brought back rather than a second one made.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, back.flags)
        // Once it has started the main screen again, the offline screen finishes itself.
        assertTrue(offline.isFinishing)
    }

    @Test
    fun backOnTheOfflineScreenClosesTheApp() {
        val offline = Robolectric.buildActivity(NoInternetConnection::class.java).setup().get()
        // Back on the offline screen must finish it.
        offline.onBackPressed()
        assertTrue(offline.isFinishing)
    }
}
