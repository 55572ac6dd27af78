/*
 * Gson target for a notification list reply; each Data is one row the adapter shows.
 */
package com.braroto.moversandpackers.notification.getnotification

data class NotificationModel(
    val Total_Notification_Count: Int,
    val data: List<Data>,
    val status: String
) {
    data class Data(
        val id: String,
        val message: String,
        val time: String
    )
}
