/*
 * Fills one inflated row per RequestHistoryData with its invoice id, date and status, and hands
 * the row's request_id to the onClick callback when its details view is tapped. The list is read
 * by reference, so rows added to it by the caller appear after the caller notifies the adapter.
 */
package com.braroto.moversandpackers.historyFragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.databinding.RowRequestHistoryBinding

class RequestHistoryAdapter(
    var context: Context,
    var list: List<RequestHistoryModel.RequestHistoryData>,
    var onClick: (Int) -> Unit,
) : RecyclerView.Adapter<RequestHistoryAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      var binding:RowRequestHistoryBinding= DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_request_history,parent,false)
return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.orderNo.text = list[position].invoice_id
        holder.binding.date.text= list[position].on_date
        holder.binding.orderStatus.text= list[position].status
        holder.binding.orderDetails.setOnClickListener{
            // The row is looked up at click time, using the position captured when this holder was
            // bound.
            onClick(list[position].request_id)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(var binding: RowRequestHistoryBinding) : RecyclerView.ViewHolder(binding.root)
}
