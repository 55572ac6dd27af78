/*
 * Keeps the user on an offline screen until connectivity returns, using a runtime receiver for the
 * connectivity-change action that onCreate registers and onDestroy releases.
 */
package com.braroto.moversandpackers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.braroto.moversandpackers.Utils.isNetworkConnected

/**
 * Shown while offline; once isNetworkConnected is true it brings back the MainActivity beneath it
 * (starting one if there is none) and finishes itself.
 */
class NoInternetConnection : AppCompatActivity(){
    private var doubleBackToExitPressedOnce = false
    lateinit var receiver: BroadcastReceiver
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_internet_connection)
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The state is checked again on every connectivity broadcast; while the device is
                // still offline, nothing happens and the screen stays.
                if (isNetworkConnected(this@NoInternetConnection)) {
                    val intent=Intent(this@NoInternetConnection,MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(intent)
                    finish()
                }
            }
        }
        registerReceiver(receiver, filter)
    }
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    /**
     * Back closes this screen and then every activity below it in the task, so the user leaves the
     * app instead of going back offline to MainActivity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishAffinity()
    }
}
