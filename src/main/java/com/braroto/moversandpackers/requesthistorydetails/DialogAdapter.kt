/*
 * Shows a fixed list of HistoryDetailsArticle rows in a RecyclerView, each inflated from
 * row_details_item through data binding. Each row shows the article name and quantity as text and
 * loads article_icon with Glide, with the doneimage drawable as placeholder until the image
 * arrives.
 */
package com.braroto.moversandpackers.requesthistorydetails

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.databinding.RowDetailsItemBinding
import com.braroto.moversandpackers.historyFragment.HistoryDetailsArticle

class DialogAdapter(var context: Context, var list: List<HistoryDetailsArticle>) : RecyclerView.Adapter<DialogAdapter.ViewHolder>() {
    class ViewHolder(var binding: RowDetailsItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * attachToRoot is false because the RecyclerView adds the row view itself.
         */
        val binding = DataBindingUtil.inflate<RowDetailsItemBinding>(
            inflater,
            R.layout.row_details_item,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding:RowDetailsItemBinding = holder.binding
        binding.productName.setText(list.get(position).name)
        binding.productqty.setText(list.get(position).quantity)
        Glide.with(context)
            .load(list.get(position).article_icon)
            .placeholder(R.drawable.doneimage)
            .into(binding.productImage)


    }

    override fun getItemCount(): Int {
        // The adapter keeps the reference it was given, so later changes to that list show only
        // after a notify call.
        return list.size
    }


}
