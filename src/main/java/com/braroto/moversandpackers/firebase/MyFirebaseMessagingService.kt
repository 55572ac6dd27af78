package com.braroto.moversandpackers.firebase

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.braroto.moversandpackers.utils.SharePreferences

class MyFirebaseMessagingService  : FirebaseMessagingService(){
    override fun onMessageReceived(p0: RemoteMessage) {
        super.onMessageReceived(p0)

    }

    /**
     * Called when FCM issues or rotates the token; it is stored under "token" for later reads.
     */
    override fun onNewToken(p0: String) {
         SharePreferences.getInstance(applicationContext).setStringValue("token", p0)
        Log.d("token+++++",p0)
    }
}
