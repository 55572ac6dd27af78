/*
 * Robolectric tests of sign-up, login and profile update against the stub backend that BackendTest
 * starts fresh for every test. Each test types into EditTexts found by id and clicks buttons, then
 * lets the main looper run with waitUntil or waitForAnswer while the backend's answer arrives. It
 * then checks the backend's user list and the stored preferences. A move to MainActivity is seen
 * as the next activity Robolectric recorded as started; that activity is not run.
 */
package com.braroto.moversandpackers

import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.braroto.moversandpackers.firebase.MyFirebaseMessagingService
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest : BackendTest() {
    private val register by lazy { Robolectric.buildActivity(RegisterActivity::class.java).setup().get() }
    /**
     * A getter, so each read fetches the current NavController from the registerHost container.
     */
    private val nav get() = (register.supportFragmentManager.findFragmentById(R.id.registerHost) as NavHostFragment).navController

    /**
     * Each pair holds a view id and the text to put in that view.
     */
    private fun type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> register.findViewById<EditText>(id).setText(text) }

    /**
     * The default contact has eight digits; signUpRefusesAShortContact passes seven.
     */
    private fun signUp(email: String, contact: String = "98765432") {
        register.findViewById<android.view.View>(R.id.signUp).performClick()
        // Idling the looper once lets the navigation to the sign-up fragment finish before the
        // destination is checked.
        waitUntil { true }
        assertEquals(R.id.signupFragment, nav.currentDestination!!.id)
        type(R.id.namesignup to "Ravi", R.id.Emailsignup to email, R.id.Contactsignup to contact, R.id.idpassword to "pw1234")
        register.findViewById<android.view.View>(R.id.signupbutton).performClick()
    }

    private fun logIn(email: String, password: String) {
        type(R.id.Email to email, R.id.Password to password)
        register.findViewById<android.view.View>(R.id.loginbutton).performClick()
    }

    /**
     * Peeking leaves the recorded intent in place, so this can be polled repeatedly. It is null
     * while nothing has been started.
     */
    private fun opened() = shadowOf(register).peekNextStartedActivity()?.component?.className

    @Test
    fun signUpStoresTheUserAndOpensMain() {
        signUp("ravi@example.com")
        // The backend answers asynchronously, so the check is polled rather than made once.
        waitUntil { opened() != null }
        assertEquals(MainActivity::class.java.name, opened())
        assertEquals("ravi@example.com", backend.users.single().email)
        // The stored id is the backend user's id as text.
        assertEquals(backend.users.single().id.toString(), prefs.getStringValue("id", ""))
        assertEquals("98765432", prefs.getStringValue("contact", ""))
    }

    @Test
    fun signUpWithATakenEmailStaysOnTheForm() {
        loggedIn()
        prefs.removeAllData()
        signUp("asha@example.com")
        // A closed loading dialog means the answer was handled, so the checks below do not run
        // early.
        waitForAnswer()
        assertNull(opened())
        assertEquals(1, backend.users.size)
        assertEquals(R.id.signupFragment, nav.currentDestination!!.id)
    }

    @Test
    fun signUpRefusesAShortContact() {
        signUp("ravi@example.com", contact = "1234567")
        // The error shows with no wait, and no user reaches the backend.
        assertEquals("Contact Number Must be 10 Character", register.findViewById<EditText>(R.id.Contactsignup).error)
        assertEquals(0, backend.users.size)
    }

    @Test
    fun logInWithGoodCredentialsOpensMain() {
        // loggedIn returns the backend's own user object, so changing its email changes what the
        // login must match. The address mixes capitals, dots, a digit and a hyphen.
        loggedIn().email = "Asha.Rao@mail-2.example.co.in"
        prefs.removeAllData()
        logIn("Asha.Rao@mail-2.example.co.in", "secret")
        waitUntil { opened() != null }
        assertEquals(MainActivity::class.java.name, opened())
        assertEquals("1", prefs.getStringValue("id", ""))
        assertEquals("Asha", prefs.getStringValue("name", ""))
        // No password is expected in the preferences after login.
        assertEquals("", prefs.getStringValue("password", ""))
    }

    @Test
    fun logInWithWrongCredentialsStays() {
        loggedIn()
        prefs.removeAllData()
        logIn("asha@example.com", "wrong")
        waitForAnswer()
        assertNull(opened())
        assertEquals("", prefs.getStringValue("id", ""))
    }

    @Test
    fun theTokenFirebaseGivesIsSentWithSignUpAndLogIn() {
        // The service is created by Robolectric, and onNewToken is called on it directly.
        val firebase = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        firebase.onNewToken("token-1")
        signUp("ravi@example.com")
        waitUntil { opened() != null }
        assertEquals("token-1", backend.users.single().deviceToken)
        firebase.onNewToken("token-2")
        // A second RegisterActivity is built, so this login starts from a new screen after the
        // token changed to token-2.
        val login = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.Email).setText("ravi@example.com")
        login.findViewById<EditText>(R.id.Password).setText("pw1234")
        login.findViewById<android.view.View>(R.id.loginbutton).performClick()
        // Passes once the backend's stored device token has become the new one.
        waitUntil { backend.users.single().deviceToken == "token-2" }
    }

    private fun updateProfile(name: String) {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.profileFragment
        // Polled until the profile fragment's view exists.
        waitUntil { main.findViewById<EditText>(R.id.profileName) != null }
        assertEquals("Asha", main.findViewById<EditText>(R.id.profileName).text.toString())
        assertEquals("asha@example.com", main.findViewById<EditText>(R.id.profileEmail).text.toString())
        main.findViewById<EditText>(R.id.profileName).setText(name)
        main.findViewById<EditText>(R.id.profilePassword).setText("secret")
        main.findViewById<android.view.View>(R.id.updateButton).performClick()
    }

    @Test
    fun profileShowsTheStoredUserAndUpdatesIt() {
        val user = loggedIn()
        updateProfile("Asha Rao")
        // The user object is the one the backend holds, so the update is seen in it directly.
        waitUntil { user.name == "Asha Rao" }
        assertEquals("98765432", user.contact)
        waitUntil { prefs.getStringValue("name", "") == "Asha Rao" }
    }

    @Test
    fun aProfileUpdateTheServerRefusesHidesTheLoading() {
        loggedIn()
        // With the list emptied the backend no longer knows user 1. The test only needs the
        // loading dialog to close.
        backend.users.clear()
        updateProfile("Asha Rao")
        waitForAnswer()
    }
}
