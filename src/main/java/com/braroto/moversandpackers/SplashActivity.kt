/*
 * Shows a full-screen splash for three seconds, then opens MainActivity if SharePreferences holds
 * a non-empty id and RegisterActivity otherwise. It finishes itself in both cases, so pressing
 * back does not return here.
 */
package com.braroto.moversandpackers

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.braroto.moversandpackers.utils.SharePreferences

class SplashActivity : AppCompatActivity() {
    lateinit var prefernceshare: SharePreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        prefernceshare= SharePreferences.getInstance(this@SplashActivity)
        // full screen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // onCreate runs on the main thread, so myLooper() returns the main looper here and the
        // non-null assertion holds.
        Handler(Looper.myLooper()!!).postDelayed(
            {
                // A missing id gives the default, whose length is 0, so it routes to registration.
                if (prefernceshare.getStringValue("id","").length>0){
                startActivity(Intent(this@SplashActivity,MainActivity::class.java))
                finish()
                }
                else{
                    startActivity(Intent(this@SplashActivity,RegisterActivity::class.java))
                    finish()
                }
            }, 3000
        )
    }
}
