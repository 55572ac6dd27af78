/*
 * Shows articles by name, and when a row's add button is tapped, checks the typed quantity against
 * that article's max_quantity. An accepted quantity is recorded in two shared UtilityHelper
 * collections: a JSON array of article_id/quantity objects and a list of CheckServiceQuantity
 * entries. Any earlier entry for the same article is removed first, so tapping again replaces the
 * entry instead of duplicating it. A rejected quantity still removes the earlier entry and adds
 * nothing in its place.
 */
package com.braroto.moversandpackers.homemodule.requestmodule

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.braroto.moversandpackers.R
import com.braroto.moversandpackers.Utils.UtilityHelper
import com.braroto.moversandpackers.databinding.ListItemBinding
import com.braroto.moversandpackers.homemodule.home.CheckServiceQuantity
import com.braroto.moversandpackers.homemodule.home.ServiceMddel
import org.json.JSONObject

class RecyclerViewAdapter(
   var context: Context,
    private val item: List<ServiceMddel.Data.Article>
) : RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {




    class ViewHolder(var binding: ListItemBinding): RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ListItemBinding>(
            LayoutInflater.from(context),
            R.layout.list_item,
            parent,
            false
        )
        return ViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.articleText.text = item[position].name
        // The listener is set again on every bind, replacing the old one, so a recycled holder
        // acts on the article at its current position.
        holder.binding.addBtn.setOnClickListener {
           // If this article was added before, its entry is removed from both lists, which are
           // appended together and so share indices, and the quantity below replaces it.
           if (UtilityHelper.checkQuantity.isNotEmpty()) {
                for (i in UtilityHelper.checkQuantity.indices) {
                    if (UtilityHelper.checkQuantity[i].id == item[position].id) {
                        UtilityHelper.checkQuantity.removeAt(i)
                        UtilityHelper.itemA.remove(i)
                        // the indices after i have shifted, so stop iterating
                        break
                    }
                }
            }
            // An empty or non-numeric field counts as too many, so it is refused the same way.
            if ((holder.binding.numberEdit.text.toString().toIntOrNull() ?: Int.MAX_VALUE) > item[position].max_quantity){
                // Example: with max_quantity 10, typing "12" or leaving the field blank shows this
                // toast, and the article ends up with no recorded entry.
                Toast.makeText(context,"quantity not be greater ${item[position].max_quantity}", Toast.LENGTH_SHORT).show()
            }else{

                val jsonObject = JSONObject()
                jsonObject.put("article_id", item[position].id)
                // The quantity is stored here as the typed string, while CheckServiceQuantity
                // below gets it as an Int. That toInt cannot fail, because toIntOrNull already
                // parsed the same text.
                jsonObject.put("quantity", holder.binding.numberEdit.text.toString())
                UtilityHelper.itemA.put(jsonObject)
                UtilityHelper.checkQuantity.add(CheckServiceQuantity(item[position].id,holder.binding.numberEdit.text.toString().toInt()))
                // Flags the article object held in the list this adapter was given.
                item[position].isSelected = true
                Toast.makeText(context,"${item[position].name} ${holder.binding.numberEdit.text} quantity added", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The count follows the list given at construction, which this adapter never changes.
     */
    override fun getItemCount(): Int {
      return item.size
    }

}
