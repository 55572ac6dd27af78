/*
 * Shows each notification as a row with its message and a reformatted time, and reports a long
 * press on a row to the owner. The list is held by reference, so rows the caller adds or removes
 * appear once it calls notifyDataSetChanged. Each row's binding is inflated once in
 * onCreateViewHolder and refilled in onBindViewHolder.
 */
package com.braroto.moversandpackers.notification.getnotification

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.databinding.NotificatinBinding
import java.text.SimpleDateFormat
import java.util.Locale

class NotificationAdapter(
    private val context: Context,
    private val notificationList: List<NotificationModel.Data>,
    private val onclick: (Int, String) -> Unit
) :
    RecyclerView.Adapter<NotificationAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<NotificatinBinding>(
            LayoutInflater.from(context),
            R.layout.notificatin, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.noticationmessage.text = notificationList[position].message
        val fullMonthDate = getFullMonthDate(notificationList[position].time)
        holder.binding.NotificationTime.text = fullMonthDate
        // The position and id are captured at bind time; a full data-set refresh rebinds the
        // visible rows, so after a removal their captured positions match the list again.
        holder.binding.noticationcard.setOnLongClickListener {
            onclick.invoke(position, notificationList[position].id)
            println("LongClick: $position")
            // Returning true marks the long press as handled.
            true
        }


    }

    /**
     * Converts a server time in the input pattern to the full month name, two-digit day and year,
     * with month names from the device locale; a string that fails to parse is logged and yields
     * an empty string.
     */
    fun getFullMonthDate(dateFromServer: String): String {
        val inputFormat = SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss",
            Locale.getDefault()
        )
        val outputFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault())
        var formattedDateFromString: String = ""

        try {
            val date = inputFormat.parse(dateFromServer)
            formattedDateFromString = outputFormat.format(date)
        } catch (e: Exception) {
            Log.e(
                "formattedDateFromString",
                "Exception in formateDateFromstring(): " + e.message
            )
        }

        return formattedDateFromString
    }

    override fun getItemCount(): Int {
        return notificationList.size
    }

    class ViewHolder(var binding: NotificatinBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

}
