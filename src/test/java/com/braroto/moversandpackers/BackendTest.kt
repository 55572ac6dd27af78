package com.braroto.moversandpackers

import android.os.Looper
import com.braroto.moversandpackers.Utils.GlobalData
import com.braroto.moversandpackers.Utils.UtilityHelper
import com.braroto.moversandpackers.api.RetrofitFactory
import com.braroto.moversandpackers.utils.SharePreferences
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubbackend.StubBackend
import java.net.InetSocketAddress
import java.net.URI

/** Runs each test against a fresh stub backend, with no stored user. */
abstract class BackendTest {
    lateinit var backend: StubBackend
    val prefs: SharePreferences get() = SharePreferences.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun startBackend() {
        prefs.removeAllData()
        GlobalData.apply {
            click = ""; sourceAddress = ""; destinationAddress = ""; kiloMeters = 0; kilogram = ""; onDate = ""
            locationArrayList.clear()
        }
        UtilityHelper.itemA = JSONArray()
        UtilityHelper.checkQuantity.clear()
        backend = StubBackend(RetrofitFactory.BASE_URL).start()
    }

    private var failing: HttpServer? = null

    @After
    fun stopBackend() {
        backend.stop()
        failing?.stop(0)
    }

    /** From now on every call gets a server error with no body, in the backend's place. */
    fun backendAnswersWithErrors() {
        backend.stop()
        failing = HttpServer.create(InetSocketAddress("localhost", URI(RetrofitFactory.BASE_URL).port), 0).apply {
            createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
    }

    /** Lets the main thread run, as the backend's answers arrive, until [done] holds. */
    fun waitUntil(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** Waits until the screen's loading dialog closes: the backend's answer has been handled. */
    fun waitForAnswer() = waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }

    /** A user the backend knows, and who is stored as logged in. */
    fun loggedIn(): StubBackend.User {
        val user = StubBackend.User(1, "Asha", "asha@example.com", "98765432", "secret", "", "2026-01-01 10:00:00")
        backend.users.add(user)
        listOf("id" to "1", "name" to user.name, "email" to user.email, "contact" to user.contact)
            .forEach { (key, value) -> prefs.setStringValue(key, value) }
        return user
    }
}
