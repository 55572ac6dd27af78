package com.braroto.moversandpackers.Utils

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a connected network now. */
fun isNetworkConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
