/*
 * Handles Firebase Cloud Messaging callbacks: incoming messages go only to the base class, and
 * each newly issued registration token is saved in shared preferences under "token" and logged.
 */
package com.braroto.moversandpackers.firebase

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.braroto.moversandpackers.utils.SharePreferences

class MyFirebaseMessagingService  : FirebaseMessagingService(){
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

    }

    override fun onNewToken(token: String) {
         SharePreferences.getInstance(applicationContext).setStringValue("token", token)
        Log.d("token+++++",token)
    }
}
