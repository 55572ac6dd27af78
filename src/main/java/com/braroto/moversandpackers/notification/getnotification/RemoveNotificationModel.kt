/*
 * Carries a successful delete reply so the fragment's observer can recognize it.
 */
package com.braroto.moversandpackers.notification.getnotification

class RemoveNotificationModel(var success:Boolean,var messege:String) {
}
