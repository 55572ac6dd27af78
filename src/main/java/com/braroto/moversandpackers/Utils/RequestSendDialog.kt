package com.braroto.moversandpackers.Utils

import android.app.AlertDialog
import android.content.Context

/**
 * Tells the user the move request was sent.
 */
class RequestSendDialog(private val context: Context) {
    /** Shows the dialog; onClose runs when the user closes it with OK. */
    fun checkUsernameOrPhone(onClose: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle("Request sent")
            .setMessage("Your move request has been sent.")
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
                onClose()
            }
            .show()
    }
}
