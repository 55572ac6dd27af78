package com.braroto.moversandpackers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.braroto.moversandpackers.api.RetrofitFactory
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubbackend.StubBackend
import java.io.File
import java.time.Duration

/**
 * Starts the app as a phone would, with Robolectric as the host, against the stub backend: launches SplashActivity, lets
 * its delay pass, follows the activity it opens, prints that activity's name and saves a PNG of
 * its screen as target/start-screen.png. Run by `mvn -Pstart test`; not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = StubBackend(RetrofitFactory.BASE_URL).start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        val activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("Opened: " + activity.javaClass.simpleName)
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        backend.stop()
    }
}
