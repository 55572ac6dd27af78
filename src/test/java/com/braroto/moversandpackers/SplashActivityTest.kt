/*
 * Checks where the splash screen sends the user, by the stored "id" preference alone. Each test
 * builds the splash, lets three seconds pass on the main looper and takes the activity it started.
 * That activity is then built from the same intent and its first navigation destination is
 * checked: the login form without an id, home with one. Preferences are wiped before every test,
 * so an id stored by one test never reaches another.
 */
package com.braroto.moversandpackers

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.braroto.moversandpackers.utils.SharePreferences
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * A getter, so each use asks SharePreferences for the instance of the current test's
     * application.
     */
    private val prefs get() = SharePreferences.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun clearPrefs() = prefs.removeAllData()

    private fun openedAfterSplash(): android.content.Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash only moves on after a delay; idling the looper for three seconds runs that
        // delayed step, and the test expects it to finish the splash by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(true, splash.isFinishing)
        // nextStartedActivity is the intent the splash passed to startActivity, or null if it
        // started none, in which case the callers fail on the component lookup.
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun withoutStoredIdOpensTheLoginForm() {
        val next = openedAfterSplash()
        assertEquals(RegisterActivity::class.java.name, next.component!!.className)
        // The register screen is built from the splash's own intent, so anything the splash put
        // into it reaches the screen as in the app.
        val register = Robolectric.buildActivity(RegisterActivity::class.java, next).setup().get()
        val host = register.supportFragmentManager.findFragmentById(R.id.registerHost) as NavHostFragment
        assertEquals(R.id.loginFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun withStoredIdOpensHome() {
        // A stored id of "7" counts as logged in; only its presence is checked here, not its
        // value.
        prefs.setStringValue("id", "7")
        val next = openedAfterSplash()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(R.id.home, main.navController.currentDestination!!.id)
    }
}
